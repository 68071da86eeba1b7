/*
 * Fills the injectable fields of an inventoryv2 InventoryActivity from six Dagger providers. The
 * constructor or create stores the providers, and injectMembers later draws one value from each.
 * The first five values are handed to BaseActivity_MembersInjector's static setters, and the
 * presenter is then assigned to the activity's own field.
 */
package vn.lordarel.cashiers.ui.inventoryv2;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class InventoryActivity_MembersInjector
		implements MembersInjector<InventoryActivity> {
	private final Provider<DataManager> dataManagerProvider;

	private final Provider<PreferencesHelper> preferencesHelperProvider;

	private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

	private final Provider<PrintService> printServiceProvider;

	private final Provider<WebView> webPrintProvider;

	/**
	 * Only this provider feeds a field written directly by this class; the other five values go
	 * through the base injector.
	 */
	private final Provider<InventoryPresenter> presenterProvider;

	public InventoryActivity_MembersInjector(
			Provider<DataManager> dataManagerProvider,
			Provider<PreferencesHelper> preferencesHelperProvider,
			Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
			Provider<PrintService> printServiceProvider,
			Provider<WebView> webPrintProvider,
			Provider<InventoryPresenter> presenterProvider) {
		this.dataManagerProvider = dataManagerProvider;
		this.preferencesHelperProvider = preferencesHelperProvider;
		this.printWaitingAdapterProvider = printWaitingAdapterProvider;
		this.printServiceProvider = printServiceProvider;
		this.webPrintProvider = webPrintProvider;
		this.presenterProvider = presenterProvider;
	}

	/**
	 * Builds a new injector on each call, with the arguments passed by position, so their order
	 * must stay aligned with the constructor.
	 */
	public static MembersInjector<InventoryActivity> create(
			Provider<DataManager> dataManagerProvider,
			Provider<PreferencesHelper> preferencesHelperProvider,
			Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
			Provider<PrintService> printServiceProvider,
			Provider<WebView> webPrintProvider,
			Provider<InventoryPresenter> presenterProvider) {
		return new InventoryActivity_MembersInjector(dataManagerProvider,
				preferencesHelperProvider, printWaitingAdapterProvider,
				printServiceProvider, webPrintProvider, presenterProvider);
	}

	/**
	 * Calls each provider's get() exactly once, in the order written, so an exception from one
	 * provider stops the method and leaves the later fields unset.
	 */
	@Override
	public void injectMembers(InventoryActivity instance) {
		BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
		BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
		BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
		BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
		BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
		// This is a direct assignment, so presenter must be accessible from this package.
		instance.presenter = presenterProvider.get();
	}

	/**
	 * Lets a caller set the presenter alone, without going through a provider.
	 */
	public static void injectPresenter(InventoryActivity instance, InventoryPresenter presenter) {
		instance.presenter = presenter;
	}
}

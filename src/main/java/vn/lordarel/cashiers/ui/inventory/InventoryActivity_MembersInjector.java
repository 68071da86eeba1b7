/*
 * Fills the injectable fields of an InventoryActivity from seven Dagger providers. The constructor
 * or create stores the providers, and injectMembers later pulls one value from each and writes it
 * into the activity. The five values that belong to the base activity go through
 * BaseActivity_MembersInjector's static setters, while presenter and bus are assigned here
 * directly. The static injectPresenter and injectBus setters let a caller set either of those two
 * fields without any provider.
 */
package vn.lordarel.cashiers.ui.inventory;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class InventoryActivity_MembersInjector
		implements MembersInjector<InventoryActivity> {
	/**
	 * Providers are only stored at construction and read in injectMembers; nothing here calls
	 * get() any earlier.
	 */
	private final Provider<DataManager> dataManagerProvider;

	private final Provider<PreferencesHelper> preferencesHelperProvider;

	private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

	private final Provider<PrintService> printServiceProvider;

	private final Provider<WebView> webPrintProvider;

	private final Provider<InventoryPresenter> presenterProvider;

	private final Provider<EventBus> busProvider;

	public InventoryActivity_MembersInjector(
			Provider<DataManager> dataManagerProvider,
			Provider<PreferencesHelper> preferencesHelperProvider,
			Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
			Provider<PrintService> printServiceProvider,
			Provider<WebView> webPrintProvider,
			Provider<InventoryPresenter> presenterProvider,
			Provider<EventBus> busProvider) {
		this.dataManagerProvider = dataManagerProvider;
		this.preferencesHelperProvider = preferencesHelperProvider;
		this.printWaitingAdapterProvider = printWaitingAdapterProvider;
		this.printServiceProvider = printServiceProvider;
		this.webPrintProvider = webPrintProvider;
		this.presenterProvider = presenterProvider;
		this.busProvider = busProvider;
	}

	/**
	 * Same as calling the constructor, with all seven providers passed by position, so their order
	 * must stay aligned with the constructor's parameters.
	 */
	public static MembersInjector<InventoryActivity> create(
			Provider<DataManager> dataManagerProvider,
			Provider<PreferencesHelper> preferencesHelperProvider,
			Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
			Provider<PrintService> printServiceProvider,
			Provider<WebView> webPrintProvider,
			Provider<InventoryPresenter> presenterProvider,
			Provider<EventBus> busProvider) {
		return new InventoryActivity_MembersInjector(dataManagerProvider,
				preferencesHelperProvider, printWaitingAdapterProvider,
				printServiceProvider, webPrintProvider, presenterProvider,
				busProvider);
	}

	/**
	 * Each call asks every provider for a value once, in the order written, so a provider that
	 * throws leaves every field after it unset.
	 */
	@Override
	public void injectMembers(InventoryActivity instance) {
		BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
		BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
		BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
		BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
		BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
		// Written straight into the activity, so presenter and bus must be visible to this package
		// rather than private.
		instance.presenter = presenterProvider.get();
		instance.bus = busProvider.get();
	}

	public static void injectPresenter(InventoryActivity instance, InventoryPresenter presenter) {
		instance.presenter = presenter;
	}

	public static void injectBus(InventoryActivity instance, EventBus bus) {
		instance.bus = bus;
	}
}

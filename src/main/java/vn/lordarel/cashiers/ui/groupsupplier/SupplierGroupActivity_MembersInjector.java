/*
 * Injects the dependencies of a SupplierGroupActivity: five fields set through its base activity's
 * injector and its own presenter. injectMembers first hands the base fields to
 * BaseActivity_MembersInjector's static helpers, in the order data manager, preferences helper,
 * print-waiting adapter, print service and print WebView. Only after those does it set the
 * presenter through the local injectPresenter. Each provider is resolved once per injectMembers
 * call, and the activity instance must already exist because this class never constructs it.
 */
package vn.lordarel.cashiers.ui.groupsupplier;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class SupplierGroupActivity_MembersInjector implements MembersInjector<SupplierGroupActivity> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;
  private final Provider<PrintService> printServiceProvider;
  private final Provider<WebView> webPrintProvider;
  /**
   * Only this provider feeds a field written by this class's own helper; the other five are passed
   * on to the base activity's injector.
   */
  private final Provider<SupplierGroupPresenter> presenterProvider;
  
  public SupplierGroupActivity_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<PrintWaitingAdapter> printWaitingAdapterProvider, Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider, Provider<SupplierGroupPresenter> presenterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SupplierGroupActivity instance) {
    // The base activity's injector sits in a different package, and its public static helpers set
    // the fields the activity inherits.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    // The presenter is set last, so if any base-field provider above throws, the presenter is left
    // unassigned by this call.
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<SupplierGroupActivity> create(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<PrintWaitingAdapter> printWaitingAdapterProvider, Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider, Provider<SupplierGroupPresenter> presenterProvider) {
    return new SupplierGroupActivity_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider);
  }

  public static void injectPresenter(SupplierGroupActivity instance, SupplierGroupPresenter presenter) {
    // This is a direct field write with no null check, and it replaces any presenter already held.
    instance.presenter = presenter;
  }
}

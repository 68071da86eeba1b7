/*
 * Injects fields into a VoucherSettingV2Activity once the activity object exists. Its six
 * providers mirror the fields. Five belong to the base activity and are set through
 * BaseActivity_MembersInjector's static setters, and the sixth fills the activity's own presenter
 * field. A caller builds the injector with create or the constructor, then calls injectMembers for
 * each activity instance.
 */
package vn.lordarel.cashiers.ui.voucherV2;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class VoucherSettingV2Activity_MembersInjector
    implements MembersInjector<VoucherSettingV2Activity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  /**
   * Typed to the V2 presenter, so this injector only fills a field that can hold a
   * VoucherSettingV2Presenter.
   */
  private final Provider<VoucherSettingV2Presenter> presenterProvider;

  public VoucherSettingV2Activity_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<VoucherSettingV2Presenter> presenterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VoucherSettingV2Activity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<VoucherSettingV2Presenter> presenterProvider) {
    return new VoucherSettingV2Activity_MembersInjector(
        dataManagerProvider,
        preferencesHelperProvider,
        printWaitingAdapterProvider,
        printServiceProvider,
        webPrintProvider,
        presenterProvider);
  }

  @Override
  public void injectMembers(VoucherSettingV2Activity instance) {
    // Inherited fields are written before the subclass presenter. Each provider's get() runs
    // during this call on the calling thread, so a provider that builds a new WebView does so at
    // injection time.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(
        instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    // The presenter is set last, after every base-class field, mirroring the MoreActivity
    // injector's order.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the presenter field directly with no checks; calling it again replaces the earlier
   * presenter.
   */
  public static void injectPresenter(
      VoucherSettingV2Activity instance, VoucherSettingV2Presenter presenter) {
    instance.presenter = presenter;
  }
}

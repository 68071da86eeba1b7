/*
 * Fills an existing ReportActivity in two layers: first the five shared fields through
 * BaseActivity_MembersInjector, then the activity's own mPreferencesHelper and presenter. Six
 * providers are stored at construction and read only inside injectMembers. One PreferencesHelper
 * provider feeds both the shared preferences field and the activity's own mPreferencesHelper.
 */
package vn.lordarel.cashiers.ui.report;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class ReportActivity_MembersInjector implements MembersInjector<ReportActivity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  /**
   * Read only in injectMembers, and set after all the shared fields.
   */
  private final Provider<ReportPresenter> presenterProvider;

  public ReportActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<ReportPresenter> presenterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReportActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<ReportPresenter> presenterProvider) {
    return new ReportActivity_MembersInjector(dataManagerProvider, mPreferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider);
  }

  /**
   * Shared fields are set before the activity's own. A throw from any get stops the sequence and
   * leaves the remaining fields unset.
   */
  @Override
  public void injectMembers(ReportActivity instance) {
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, mPreferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    // This is a second, separate get on the same provider, so the two preference fields hold one
    // object only if that provider returns the same instance each time, for example when it is
    // scoped.
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes the field directly, so mPreferencesHelper and presenter must stay visible to this
   * package.
   */
  public static void injectMPreferencesHelper(ReportActivity instance,
      PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }

  public static void injectPresenter(ReportActivity instance, ReportPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Fills the injectable fields of a MoreActivity after the activity object exists, so those fields
 * are set by assignment rather than through a constructor. It keeps one provider per field, and
 * injectMembers pulls a value from each. Five values go through the static setters of
 * BaseActivity_MembersInjector, which write the inherited base-activity fields, and the last goes
 * into the activity's own presenter field.
 */
package vn.lordarel.cashiers.ui.voucher;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class MoreActivity_MembersInjector implements MembersInjector<MoreActivity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<MoreActivityPresenter> presenterProvider;

  public MoreActivity_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<MoreActivityPresenter> presenterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MoreActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<MoreActivityPresenter> presenterProvider) {
    return new MoreActivity_MembersInjector(
        dataManagerProvider,
        preferencesHelperProvider,
        printWaitingAdapterProvider,
        printServiceProvider,
        webPrintProvider,
        presenterProvider);
  }

  @Override
  public void injectMembers(MoreActivity instance) {
    // Base-class fields are written first, in the same order as the constructor parameters. Each
    // provider is asked once per injection, so injecting two activities may give each its own
    // instances unless a provider returns a shared one.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(
        instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    // The presenter is set last; until this line runs, the activity's presenter field still holds
    // whatever it had before injection.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Being static, this lets code that already holds a presenter set the field without a provider.
   * It writes the field with no null check, so a null presenter is stored as is.
   */
  public static void injectPresenter(
      MoreActivity instance, MoreActivityPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Fills BookingActivity's injected fields from six providers. It first sets five base-activity
 * fields through BaseActivity_MembersInjector's static setters, then sets the presenter. Each call
 * to injectMembers invokes get() once on every provider, so whether instances are shared depends
 * on how each provider is scoped. The constructor and create only capture the providers, and
 * nothing is resolved until injection.
 */
package vn.lordarel.cashiers.ui.booking;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class BookingActivity_MembersInjector implements MembersInjector<BookingActivity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<BookingPresenter> presenterProvider;

  public BookingActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<BookingPresenter> presenterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * A static entry point that behaves the same as the constructor and returns the injector typed
   * as MembersInjector.
   */
  public static MembersInjector<BookingActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<BookingPresenter> presenterProvider) {
    return new BookingActivity_MembersInjector(
        dataManagerProvider,
        preferencesHelperProvider,
        printWaitingAdapterProvider,
        printServiceProvider,
        webPrintProvider,
        presenterProvider);
  }

  @Override
  public void injectMembers(BookingActivity instance) {
    // The base-class fields are filled first and the presenter last, in the order of these calls.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(
        instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so BookingActivity.presenter must be visible within this package;
   * it is static so it can be called without an injector.
   */
  public static void injectPresenter(BookingActivity instance, BookingPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Fills five dependencies of a HistoryReturnProductActivity: a DataManager, a PreferencesHelper, a
 * PrintWaitingAdapter, a PrintService and a WebView. It declares no setters of its own. Instead,
 * injectMembers hands each provider's value to the static setters of BaseActivity_MembersInjector.
 * Those setters accept this activity, so it must be assignable to the type they take. The
 * providers are stored at construction, and each is asked exactly once per injectMembers call.
 */
package vn.lordarel.cashiers.ui.history;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class HistoryReturnProductActivity_MembersInjector implements MembersInjector<HistoryReturnProductActivity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  /**
   * Supplies the WebView passed to injectWebPrint; like the other providers, it is only stored
   * here.
   */
  private final Provider<WebView> webPrintProvider;

  /**
   * Keeps all five providers as given without calling them, so constructing the injector pulls in
   * no dependency.
   */
  public HistoryReturnProductActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
  }

  /**
   * Same as calling the constructor; the arguments keep the same order.
   */
  public static MembersInjector<HistoryReturnProductActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider) {
    return new HistoryReturnProductActivity_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider);
  }

  @Override
  public void injectMembers(HistoryReturnProductActivity instance) {
    // The five values are fetched and set one after another in constructor order, and no setter
    // depends on a field set by another.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
  }
}

/*
 * Injects a HistoryOrderProductActivity with five members: a data manager, a preferences helper, a
 * print-waiting adapter, a print service and a WebView. The providers are stored at construction
 * and read only when injectMembers runs. Every assignment is handed to the static setters of
 * BaseActivity_MembersInjector, so this class declares no setter of its own and sets nothing
 * beyond what those setters set.
 */
package vn.lordarel.cashiers.ui.historyOrder;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class HistoryOrderProductActivity_MembersInjector implements MembersInjector<HistoryOrderProductActivity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  /**
   * The constructor only keeps the five providers, and no value is fetched here.
   */
  public HistoryOrderProductActivity_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
  }

  public static MembersInjector<HistoryOrderProductActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider) {
    return new HistoryOrderProductActivity_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider);
  }

  @Override
  public void injectMembers(HistoryOrderProductActivity instance) {
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
  }
}

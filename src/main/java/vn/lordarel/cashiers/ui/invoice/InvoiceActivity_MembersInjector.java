/*
 * Fills an InvoiceActivity that already exists with its dependencies. First, five fields declared
 * for the base activity type are set through BaseActivity_MembersInjector; then the activity's own
 * presenter and bus are set through this class's static methods. Each injectMembers call draws one
 * value from each of the seven providers. The activity is never constructed here, so injection
 * must happen before anything uses these fields.
 */
package vn.lordarel.cashiers.ui.invoice;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class InvoiceActivity_MembersInjector implements MembersInjector<InvoiceActivity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<InvoicePresenter> presenterProvider;

  private final Provider<EventBus> busProvider;

  /**
   * The providers are kept in the same order as the injection steps, with the base activity's
   * dependencies first and the activity's own presenter and bus last.
   */
  public InvoiceActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<InvoicePresenter> presenterProvider, Provider<EventBus> busProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<InvoiceActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<InvoicePresenter> presenterProvider, Provider<EventBus> busProvider) {
    return new InvoiceActivity_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider, busProvider);
  }

  /**
   * The base-type fields are filled before presenter and bus. By the time the activity's own
   * fields are set, every inherited dependency is present, including the WebView from
   * webPrintProvider.
   */
  @Override
  public void injectMembers(InvoiceActivity instance) {
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * These setters write the fields directly, so presenter and bus cannot be private; calling one
   * on its own replaces only that field.
   */
  public static void injectPresenter(InvoiceActivity instance, InvoicePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBus(InvoiceActivity instance, EventBus bus) {
    instance.bus = bus;
  }
}

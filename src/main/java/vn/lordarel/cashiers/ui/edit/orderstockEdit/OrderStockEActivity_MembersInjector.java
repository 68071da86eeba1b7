/*
 * Injects an OrderStockEActivity from seven stored providers. Five values (data manager,
 * preferences helper, print waiting adapter, print service and web print view) go through
 * BaseActivity_MembersInjector's static methods. The other two, presenter and event bus, are
 * written by this class's own inject methods. The providers are only queried inside injectMembers,
 * never at construction, and each is asked once per call.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class OrderStockEActivity_MembersInjector implements
    MembersInjector<OrderStockEActivity> {
  /**
   * One provider per injected value. The constructor and create take them in this same order, so
   * callers must keep to it when passing arguments.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<OrderStockEPresenter> presenterProvider;

  private final Provider<EventBus> busProvider;

  public OrderStockEActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<OrderStockEPresenter> presenterProvider,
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
   * Static factory used in place of the constructor; it only stores the seven providers and calls
   * none of them.
   */
  public static MembersInjector<OrderStockEActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<OrderStockEPresenter> presenterProvider,
      Provider<EventBus> busProvider) {
    return new OrderStockEActivity_MembersInjector(dataManagerProvider,
                                                   preferencesHelperProvider,
                                                   printWaitingAdapterProvider,
                                                   printServiceProvider,
                                                   webPrintProvider,
                                                   presenterProvider,
                                                   busProvider);
  }

  /**
   * The values held by the base activity are set first, then the presenter and bus. By the time
   * this class's own fields are written, the base activity's dependencies are already in place.
   */
  @Override public void injectMembers(final OrderStockEActivity instance) {
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance,
                                                         preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance,
                                                           printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Each static inject method sets a single field and can be called alone, for example to hand a
   * test presenter to an activity without going through the providers.
   */
  public static void injectPresenter(OrderStockEActivity instance,
      OrderStockEPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBus(OrderStockEActivity instance, EventBus bus) {
    instance.bus = bus;
  }
}

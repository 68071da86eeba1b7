/*
 * Injects every field an OrderStockActivity needs after the activity already exists. injectMembers
 * first writes the five fields that belong to the base activity through
 * BaseActivity_MembersInjector's static helpers. It then sets the activity's own presenter. Each
 * of the six providers is asked once per call. create and the constructor take the same six
 * providers in the same order and only store them.
 */
package vn.lordarel.cashiers.ui.orderstockv2;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class OrderStockActivity_MembersInjector implements MembersInjector<OrderStockActivity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  /**
   * Supplies the WebView that injectWebPrint places on the base activity.
   */
  private final Provider<WebView> webPrintProvider;

  private final Provider<OrderStockPresenter> presenterProvider;

  public OrderStockActivity_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<OrderStockPresenter> presenterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OrderStockActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<OrderStockPresenter> presenterProvider) {
    return new OrderStockActivity_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider);
  }

  /**
   * Base-class fields are filled before the subclass presenter, so each base dependency is already
   * in place when the presenter is assigned. The base fields are written through
   * BaseActivity_MembersInjector rather than directly, so this class relies on the base helpers'
   * signatures staying the same.
   */
  @Override
  public void injectMembers(OrderStockActivity instance) {
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    // Only field declared on OrderStockActivity itself, set after the five base fields.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OrderStockActivity instance,
      OrderStockPresenter presenter) {
    instance.presenter = presenter;
  }
}

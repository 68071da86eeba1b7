/*
 * Fills a TransformActivity's fields from seven providers. injectMembers first hands five values
 * to BaseActivity_MembersInjector's static setters, which write fields belonging to the base
 * activity. These are the data manager, preferences helper, print-waiting adapter, print service
 * and a WebView named webPrint. It then sets the activity's own presenter and bus through this
 * class's setters. The static setters let other code assign values it already holds without
 * building an injector.
 */
package vn.lordarel.cashiers.ui.transformtable;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class TransformActivity_MembersInjector implements MembersInjector<TransformActivity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<TransformPresenter> presenterProvider;

  private final Provider<EventBus> busProvider;

  public TransformActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<TransformPresenter> presenterProvider, Provider<EventBus> busProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
    this.busProvider = busProvider;
  }

  /**
   * Passes the seven providers to the constructor in the same order. Because every provider has a
   * different type, swapping two of them fails to compile.
   */
  public static MembersInjector<TransformActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<TransformPresenter> presenterProvider, Provider<EventBus> busProvider) {
    return new TransformActivity_MembersInjector(dataManagerProvider,
            preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider,
            webPrintProvider, presenterProvider, busProvider);
  }

  @Override
  public void injectMembers(TransformActivity instance) {
    // Inherited fields are set before the subclass's own. By the time presenter and bus are
    // assigned, every base-activity dependency is already in place.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    // Android expects WebView objects to be created and used on the main thread, so this injection
    // belongs on that thread.
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectPresenter(TransformActivity instance, TransformPresenter presenter) {
    // Assigns the field directly, so presenter and bus must not be private in TransformActivity.
    instance.presenter = presenter;
  }

  public static void injectBus(TransformActivity instance, EventBus bus) {
    instance.bus = bus;
  }
}

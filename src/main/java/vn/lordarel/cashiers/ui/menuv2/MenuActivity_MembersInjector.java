/*
 * Fills a MenuActivity with seven dependencies: five fields it shares with its base activity and
 * two of its own. injectMembers reads every provider once per call and hands the five base values
 * to BaseActivity_MembersInjector's static inject methods, which live in a separate cashierspos365
 * package. It then writes presenter and bus itself. The constructor and create take the providers
 * in one fixed order that mirrors the injection order.
 */
package vn.lordarel.cashiers.ui.menuv2;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class MenuActivity_MembersInjector implements MembersInjector<MenuActivity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<MenuPresenter> presenterProvider;

  private final Provider<EventBus> busProvider;

  public MenuActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<MenuPresenter> presenterProvider, Provider<EventBus> busProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<MenuActivity> create(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<MenuPresenter> presenterProvider, Provider<EventBus> busProvider) {
    // Arguments are positional and must match the constructor; because all seven provider types
    // differ, swapping any two would fail to compile.
    return new MenuActivity_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, presenterProvider, busProvider);
  }

  @Override
  public void injectMembers(MenuActivity instance) {
    // Base-class fields are set first, so the data manager, preferences, print adapter, print
    // service and print WebView are all in place before presenter and bus are assigned.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Static and provider-free, so a caller already holding a MenuPresenter can set the field
   * directly, the same way the base fields are set through BaseActivity_MembersInjector.
   */
  public static void injectPresenter(MenuActivity instance, MenuPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBus(MenuActivity instance, EventBus bus) {
    instance.bus = bus;
  }
}

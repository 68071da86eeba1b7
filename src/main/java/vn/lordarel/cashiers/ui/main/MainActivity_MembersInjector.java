/*
 * Injects MainActivity's dependencies. The constructor or create keeps one Provider per
 * dependency, and injectMembers asks each provider for a value and writes it into the activity.
 * The five fields declared on the base activity are set through BaseActivity_MembersInjector's
 * static setters. Then bus and presenter are set through this class's own setters. Nothing is
 * cached here, so whether two injectMembers calls share an instance depends only on the providers.
 */
package vn.lordarel.cashiers.ui.main;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

/**
 * Sets the home screen's fields after the base ones; ShopActivity, which extends it, calls its
 * static setters too.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * get() is called only inside injectMembers, never at construction, so building the injector
   * creates no dependency.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<MainPresenter> presenterProvider;

  public MainActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<EventBus> busProvider, Provider<MainPresenter> presenterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.busProvider = busProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Arguments are passed positionally in the constructor's order, so the two parameter lists must
   * stay aligned; two providers of the same type could be swapped without a compile error.
   */
  public static MembersInjector<MainActivity> create(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<EventBus> busProvider, Provider<MainPresenter> presenterProvider) {
    return new MainActivity_MembersInjector(
        dataManagerProvider,
        preferencesHelperProvider,
        printWaitingAdapterProvider,
        printServiceProvider,
        webPrintProvider,
        busProvider,
        presenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields declared on the base activity go through that class's injector, so their names and
    // access stay defined there; only bus and presenter belong to MainActivity.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    injectBus(instance, busProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package. Being static, it
   * lets a caller set one field without a provider.
   */
  public static void injectBus(MainActivity instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPresenter(MainActivity instance, MainPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Fills the injected fields of an existing SearchActivity through Dagger's MembersInjector
 * contract. Eight providers are stored at construction, and each injectMembers call asks every one
 * of them for a value and writes it into the activity. The five fields handled by
 * BaseActivity_MembersInjector's static setters are written first, then the presenter, categories
 * adapter and event bus that this class sets itself. The static inject methods let other code
 * assign a single field without building a whole injector.
 */
package vn.lordarel.cashiers.ui.search;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapter;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class SearchActivity_MembersInjector
    implements MembersInjector<SearchActivity> {
  /**
   * Providers are held rather than values, so nothing is resolved until injectMembers runs, and
   * every run calls get() on each provider again.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<SearchPresenter> presenterProvider;

  private final Provider<GroupAdapter> categoriesAdapterProvider;

  private final Provider<EventBus> busProvider;

  public SearchActivity_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<SearchPresenter> presenterProvider,
      Provider<GroupAdapter> categoriesAdapterProvider,
      Provider<EventBus> busProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
    this.categoriesAdapterProvider = categoriesAdapterProvider;
    this.busProvider = busProvider;
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<SearchActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<SearchPresenter> presenterProvider,
      Provider<GroupAdapter> categoriesAdapterProvider,
      Provider<EventBus> busProvider) {
    return new SearchActivity_MembersInjector(
        dataManagerProvider,
        preferencesHelperProvider,
        printWaitingAdapterProvider,
        printServiceProvider,
        webPrintProvider,
        presenterProvider,
        categoriesAdapterProvider,
        busProvider);
  }

  /**
   * Each provider is called exactly once per call, in the order shown. If one throws, the fields
   * assigned before it keep their new values and every later field stays unassigned. For example,
   * a failing presenter provider leaves the five base fields set but the categories adapter and
   * bus not set.
   */
  @Override
  public void injectMembers(SearchActivity instance) {
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectCategoriesAdapter(instance, categoriesAdapterProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * This is a direct field write, so presenter must be visible from this package. A null argument
   * is stored as is, since there is no check.
   */
  public static void injectPresenter(SearchActivity instance, SearchPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectCategoriesAdapter(SearchActivity instance,
      GroupAdapter categoriesAdapter) {
    instance.categoriesAdapter = categoriesAdapter;
  }

  public static void injectBus(SearchActivity instance, EventBus bus) {
    instance.bus = bus;
  }
}

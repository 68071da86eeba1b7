/*
 * Fills the injected fields of an existing SearchOneProductActivity. Nine providers are stored at
 * construction. Each injectMembers call fetches one value from each provider and writes the five
 * shared base fields through BaseActivity_MembersInjector. It then sets the presenter, the event
 * bus and two category adapters, a GroupAdapter and a GroupAdapterV2, which are kept in separate
 * fields. The static create method and the per-field setters let callers build the injector or
 * assign one field on its own.
 */
package vn.lordarel.cashiers.ui.searchoneproduct;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapter;
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class SearchOneProductActivity_MembersInjector
    implements MembersInjector<SearchOneProductActivity> {
  /**
   * Each provider stays unresolved until injectMembers, which calls get() on all nine every time
   * it runs.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<SearchOneProductPresenter> presenterProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<GroupAdapter> categoriesAdapterProvider;

  private final Provider<GroupAdapterV2> categoriesAdapterV2Provider;

  /**
   * The bus provider comes before the two category adapter providers here, unlike SearchActivity's
   * injector, and create takes them in this same order.
   */
  public SearchOneProductActivity_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<SearchOneProductPresenter> presenterProvider,
      Provider<EventBus> busProvider,
      Provider<GroupAdapter> categoriesAdapterProvider,
      Provider<GroupAdapterV2> categoriesAdapterV2Provider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.presenterProvider = presenterProvider;
    this.busProvider = busProvider;
    this.categoriesAdapterProvider = categoriesAdapterProvider;
    this.categoriesAdapterV2Provider = categoriesAdapterV2Provider;
  }

  public static MembersInjector<SearchOneProductActivity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider,
      Provider<WebView> webPrintProvider,
      Provider<SearchOneProductPresenter> presenterProvider,
      Provider<EventBus> busProvider,
      Provider<GroupAdapter> categoriesAdapterProvider,
      Provider<GroupAdapterV2> categoriesAdapterV2Provider) {
    return new SearchOneProductActivity_MembersInjector(
        dataManagerProvider,
        preferencesHelperProvider,
        printWaitingAdapterProvider,
        printServiceProvider,
        webPrintProvider,
        presenterProvider,
        busProvider,
        categoriesAdapterProvider,
        categoriesAdapterV2Provider);
  }

  /**
   * Base-level fields are assigned first and the activity's own four after them. If any provider
   * throws, every field later in this sequence stays unassigned while earlier ones keep their
   * values. For example, if the bus provider fails, the five base fields and the presenter are set
   * but neither category adapter is.
   */
  @Override
  public void injectMembers(SearchOneProductActivity instance) {
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectBus(instance, busProvider.get());
    injectCategoriesAdapter(instance, categoriesAdapterProvider.get());
    injectCategoriesAdapterV2(instance, categoriesAdapterV2Provider.get());
  }

  /**
   * This is a plain field write with no null check, so passing null stores null.
   */
  public static void injectPresenter(SearchOneProductActivity instance,
      SearchOneProductPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBus(SearchOneProductActivity instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectCategoriesAdapter(SearchOneProductActivity instance,
      GroupAdapter categoriesAdapter) {
    instance.categoriesAdapter = categoriesAdapter;
  }

  /**
   * Assigns only the V2 adapter. categoriesAdapter has its own setter, and neither call touches
   * the other field.
   */
  public static void injectCategoriesAdapterV2(SearchOneProductActivity instance,
      GroupAdapterV2 categoriesAdapterV2) {
    instance.categoriesAdapterV2 = categoriesAdapterV2;
  }
}

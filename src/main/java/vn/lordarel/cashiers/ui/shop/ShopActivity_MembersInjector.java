/*
 * Fills the dependency fields of a ShopActivity using Dagger providers. The constructor and the
 * static create method only store the eleven providers; nothing is resolved until injectMembers
 * runs. Each injectMembers call calls get once on every provider and hands the result to a setter.
 * The first five go through the base activity injector's helpers, the next two through the main
 * activity injector's helpers, and the last four through this class's own static helpers. Whether
 * the activity gets a shared object or a new one depends on how each provider is bound, not on
 * this class.
 */
package vn.lordarel.cashiers.ui.shop;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.main.MainActivity_MembersInjector;
import vn.lordarel.cashiers.ui.main.MainPresenter;
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2;
import vn.lordarel.cashiers.ui.pricebookV2.adapter.PriceBookAdapter;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashiers.ui.search.SearchPresenter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

/**
 * Stateless apart from the final provider references, so one injector can fill any number of
 * ShopActivity instances.
 */
public final class ShopActivity_MembersInjector implements MembersInjector<ShopActivity> {
  /**
   * Each field holds the source for exactly one injected member; the field names follow the target
   * fields they feed.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<MainPresenter> presenterProvider;

  private final Provider<ShopPresenter> presenterShopProvider;

  private final Provider<PriceBookAdapter> priceListAdapterProvider;

  private final Provider<SearchPresenter> searchPresenterProvider;

  private final Provider<GroupAdapterV2> categoriesAdapterProvider;

  /**
   * Stores the providers without null checks or calls to get, so a null provider only fails later,
   * inside injectMembers.
   */
  public ShopActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<EventBus> busProvider, Provider<MainPresenter> presenterProvider,
      Provider<ShopPresenter> presenterShopProvider,
      Provider<PriceBookAdapter> priceListAdapterProvider,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<GroupAdapterV2> categoriesAdapterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.busProvider = busProvider;
    this.presenterProvider = presenterProvider;
    this.presenterShopProvider = presenterShopProvider;
    this.priceListAdapterProvider = priceListAdapterProvider;
    this.searchPresenterProvider = searchPresenterProvider;
    this.categoriesAdapterProvider = categoriesAdapterProvider;
  }

  /**
   * Static entry point with the same parameter order as the constructor; a caller that swaps two
   * providers of the same type would silently cross-wire the fields.
   */
  public static MembersInjector<ShopActivity> create(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<EventBus> busProvider, Provider<MainPresenter> presenterProvider,
      Provider<ShopPresenter> presenterShopProvider,
      Provider<PriceBookAdapter> priceListAdapterProvider,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<GroupAdapterV2> categoriesAdapterProvider) {
    return new ShopActivity_MembersInjector(dataManagerProvider, preferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, busProvider, presenterProvider, presenterShopProvider, priceListAdapterProvider, searchPresenterProvider, categoriesAdapterProvider);
  }

  @Override
  public void injectMembers(ShopActivity instance) {
    // These five helpers take a ShopActivity, so its class must be assignable to the parameter
    // type of the base activity injector's helpers.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    // The event bus and main presenter are assigned through the main activity injector's helpers
    // rather than directly from here.
    MainActivity_MembersInjector.injectBus(instance, busProvider.get());
    MainActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    // The last four fields belong to ShopActivity itself and are set through the static helpers
    // below.
    injectPresenterShop(instance, presenterShopProvider.get());
    injectPriceListAdapter(instance, priceListAdapterProvider.get());
    injectSearchPresenter(instance, searchPresenterProvider.get());
    injectCategoriesAdapter(instance, categoriesAdapterProvider.get());
  }

  /**
   * Each static helper assigns straight to a field. The target field must therefore be non-private
   * and visible from this package. The helpers can also be called on their own, without an
   * injector instance.
   */
  public static void injectPresenterShop(ShopActivity instance, ShopPresenter presenterShop) {
    instance.presenterShop = presenterShop;
  }

  public static void injectPriceListAdapter(ShopActivity instance, PriceBookAdapter priceListAdapter) {
    instance.priceListAdapter = priceListAdapter;
  }

  public static void injectSearchPresenter(ShopActivity instance, SearchPresenter searchPresenter) {
    instance.searchPresenter = searchPresenter;
  }

  public static void injectCategoriesAdapter(ShopActivity instance,
      GroupAdapterV2 categoriesAdapter) {
    instance.categoriesAdapter = categoriesAdapter;
  }
}

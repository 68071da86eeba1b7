/*
 * Fills an existing RestaurantV2Activity in three layers. Five shared fields go through
 * BaseActivity_MembersInjector, five payment-related fields through PayActivity_MembersInjector,
 * and then four fields through this class's own setters. Thirteen providers are stored at
 * construction, and none is read until injectMembers runs. The preferences provider is read twice,
 * once for the shared preferences field and once for the mPreferencesHelper field set through
 * PayActivity_MembersInjector, while each other provider is read once.
 */
package vn.lordarel.cashiers.ui.restaurantV2;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2;
import vn.lordarel.cashiers.ui.partner.adapter.PartnerAdapter;
import vn.lordarel.cashiers.ui.pay.PayActivity_MembersInjector;
import vn.lordarel.cashiers.ui.pay.PayPresenter;
import vn.lordarel.cashiers.ui.pay.fragment.adapter.CardNumberAdapter;
import vn.lordarel.cashiers.ui.pricebookV2.adapter.PriceBookAdapter;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashiers.ui.search.SearchPresenter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

public final class RestaurantV2Activity_MembersInjector implements MembersInjector<RestaurantV2Activity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  /**
   * Supplies the PayPresenter handed to PayActivity_MembersInjector rather than to one of this
   * class's own setters.
   */
  private final Provider<PayPresenter> payPresenterProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<CardNumberAdapter> adapterCardNumberProvider;

  private final Provider<PartnerAdapter> adapterPartnerProvider;

  private final Provider<RestaurantV2Presenter> presenterProvider;

  private final Provider<SearchPresenter> searchPresenterProvider;

  private final Provider<GroupAdapterV2> categoriesAdapterProvider;

  private final Provider<PriceBookAdapter> priceListAdapterProvider;

  /**
   * Keeps each provider as given, without calling it or checking for null. All thirteen provider
   * types differ, so passing two in the wrong order fails to compile instead of mixing values.
   */
  public RestaurantV2Activity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<PayPresenter> payPresenterProvider, Provider<EventBus> busProvider,
      Provider<CardNumberAdapter> adapterCardNumberProvider,
      Provider<PartnerAdapter> adapterPartnerProvider,
      Provider<RestaurantV2Presenter> presenterProvider,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<GroupAdapterV2> categoriesAdapterProvider,
      Provider<PriceBookAdapter> priceListAdapterProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.payPresenterProvider = payPresenterProvider;
    this.busProvider = busProvider;
    this.adapterCardNumberProvider = adapterCardNumberProvider;
    this.adapterPartnerProvider = adapterPartnerProvider;
    this.presenterProvider = presenterProvider;
    this.searchPresenterProvider = searchPresenterProvider;
    this.categoriesAdapterProvider = categoriesAdapterProvider;
    this.priceListAdapterProvider = priceListAdapterProvider;
  }

  /**
   * Static entry point with the same thirteen parameters in the same order as the constructor, so
   * adding a field means updating both signatures and the call below.
   */
  public static MembersInjector<RestaurantV2Activity> create(
      Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<PayPresenter> payPresenterProvider, Provider<EventBus> busProvider,
      Provider<CardNumberAdapter> adapterCardNumberProvider,
      Provider<PartnerAdapter> adapterPartnerProvider,
      Provider<RestaurantV2Presenter> presenterProvider,
      Provider<SearchPresenter> searchPresenterProvider,
      Provider<GroupAdapterV2> categoriesAdapterProvider,
      Provider<PriceBookAdapter> priceListAdapterProvider) {
    return new RestaurantV2Activity_MembersInjector(dataManagerProvider, mPreferencesHelperProvider, printWaitingAdapterProvider, printServiceProvider, webPrintProvider, payPresenterProvider, busProvider, adapterCardNumberProvider, adapterPartnerProvider, presenterProvider, searchPresenterProvider, categoriesAdapterProvider, priceListAdapterProvider);
  }

  /**
   * Values are fetched one at a time as each setter runs, so a throw from any provider leaves all
   * later fields unset, including the activity's own four.
   */
  @Override
  public void injectMembers(RestaurantV2Activity instance) {
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, mPreferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    // These five calls reuse the setters that PayActivity_MembersInjector exposes, so the
    // assignment of the payment fields is not repeated here.
    PayActivity_MembersInjector.injectPayPresenter(instance, payPresenterProvider.get());
    PayActivity_MembersInjector.injectBus(instance, busProvider.get());
    // This is a separate get on the preferences provider already read for the shared field above,
    // so the two fields hold one object only if that provider returns the same instance on each
    // call.
    PayActivity_MembersInjector.injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    PayActivity_MembersInjector.injectAdapterCardNumber(instance, adapterCardNumberProvider.get());
    PayActivity_MembersInjector.injectAdapterPartner(instance, adapterPartnerProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectSearchPresenter(instance, searchPresenterProvider.get());
    injectCategoriesAdapter(instance, categoriesAdapterProvider.get());
    injectPriceListAdapter(instance, priceListAdapterProvider.get());
  }

  /**
   * Each setter here writes the activity's field directly, so presenter, searchPresenter,
   * categoriesAdapter and priceListAdapter must stay visible to this package.
   */
  public static void injectPresenter(RestaurantV2Activity instance,
      RestaurantV2Presenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSearchPresenter(RestaurantV2Activity instance,
      SearchPresenter searchPresenter) {
    instance.searchPresenter = searchPresenter;
  }

  public static void injectCategoriesAdapter(RestaurantV2Activity instance,
      GroupAdapterV2 categoriesAdapter) {
    instance.categoriesAdapter = categoriesAdapter;
  }

  public static void injectPriceListAdapter(RestaurantV2Activity instance,
      PriceBookAdapter priceListAdapter) {
    instance.priceListAdapter = priceListAdapter;
  }
}

/*
 * Fills PayActivity's injected fields from ten providers. injectMembers first sets the five fields
 * PayActivity inherits, through BaseActivity_MembersInjector, and then its own five through the
 * static setters below. Each provider is asked for its value only when injectMembers runs, once
 * per field, so the instance received depends on that provider's scope. The static setters write
 * the fields directly, so those fields must stay non-private and reachable from this package.
 */
package vn.lordarel.cashiers.ui.pay;

import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.PrintService;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.pay.fragment.adapter.CardNumberAdapter;
import vn.lordarel.cashiers.ui.partner.adapter.PartnerAdapter;
import vn.lordarel.cashiers.ui.restaurantV2.adapter.PrintWaitingAdapter;
import vn.lordarel.cashierspos365.ui.basic.BaseActivity_MembersInjector;

/**
 * Sets the payment screen's fields after the base ones; RestaurantV2Activity, which extends it,
 * calls its static setters too.
 */
public final class PayActivity_MembersInjector implements MembersInjector<PayActivity> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PrintWaitingAdapter> printWaitingAdapterProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<WebView> webPrintProvider;

  private final Provider<PayPresenter> payPresenterProvider;

  private final Provider<EventBus> busProvider;

  /**
   * A second PreferencesHelper provider, for PayActivity's own mPreferencesHelper field. Whether
   * it hands out the same object as preferencesHelperProvider depends on its binding scope.
   */
  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<PartnerAdapter> adapterPartnerProvider;

  private final Provider<CardNumberAdapter> adapterCardNumberProvider;

  /**
   * The argument order must match create and the order in which the providers are used below. Two
   * arguments share the PreferencesHelper type, so swapping them would still build but would fill
   * the wrong fields.
   */
  public PayActivity_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<PayPresenter> payPresenterProvider, Provider<EventBus> busProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<PartnerAdapter> adapterPartnerProvider,
      Provider<CardNumberAdapter> adapterCardNumberProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.printWaitingAdapterProvider = printWaitingAdapterProvider;
    this.printServiceProvider = printServiceProvider;
    this.webPrintProvider = webPrintProvider;
    this.payPresenterProvider = payPresenterProvider;
    this.busProvider = busProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.adapterPartnerProvider = adapterPartnerProvider;
    this.adapterCardNumberProvider = adapterCardNumberProvider;
  }

  /**
   * Takes the same providers in the same order as the constructor and wraps them in a new
   * injector.
   */
  public static MembersInjector<PayActivity> create(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PrintWaitingAdapter> printWaitingAdapterProvider,
      Provider<PrintService> printServiceProvider, Provider<WebView> webPrintProvider,
      Provider<PayPresenter> payPresenterProvider, Provider<EventBus> busProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<PartnerAdapter> adapterPartnerProvider,
      Provider<CardNumberAdapter> adapterCardNumberProvider) {
    return new PayActivity_MembersInjector(
        dataManagerProvider,
        preferencesHelperProvider,
        printWaitingAdapterProvider,
        printServiceProvider,
        webPrintProvider,
        payPresenterProvider,
        busProvider,
        mPreferencesHelperProvider,
        adapterPartnerProvider,
        adapterCardNumberProvider);
  }

  @Override
  public void injectMembers(PayActivity instance) {
    // Inherited fields are set first, so PayActivity's own fields are written only after the base
    // ones are in place.
    BaseActivity_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    BaseActivity_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    BaseActivity_MembersInjector.injectPrintWaitingAdapter(instance, printWaitingAdapterProvider.get());
    BaseActivity_MembersInjector.injectPrintService(instance, printServiceProvider.get());
    BaseActivity_MembersInjector.injectWebPrint(instance, webPrintProvider.get());
    // Each of these setters takes the value directly, so a caller with its own values can use them
    // without any provider.
    injectPayPresenter(instance, payPresenterProvider.get());
    injectBus(instance, busProvider.get());
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    injectAdapterPartner(instance, adapterPartnerProvider.get());
    injectAdapterCardNumber(instance, adapterCardNumberProvider.get());
  }

  public static void injectPayPresenter(PayActivity instance, PayPresenter payPresenter) {
    instance.payPresenter = payPresenter;
  }

  public static void injectBus(PayActivity instance, EventBus bus) {
    instance.bus = bus;
  }

  /**
   * Writes PayActivity's own field, separate from the PreferencesHelper field that
   * injectPreferencesHelper sets on the base.
   */
  public static void injectMPreferencesHelper(PayActivity instance,
      PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }

  /**
   * Writes the partner adapter field directly on the instance.
   */
  public static void injectAdapterPartner(PayActivity instance, PartnerAdapter adapterPartner) {
    instance.adapterPartner = adapterPartner;
  }

  /**
   * Writes the card number adapter field, the last one that injectMembers sets.
   */
  public static void injectAdapterCardNumber(PayActivity instance,
      CardNumberAdapter adapterCardNumber) {
    instance.adapterCardNumber = adapterCardNumber;
  }
}

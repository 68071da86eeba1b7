/*
 * Fills the five dependency fields of a PageShopFragment from Dagger providers. The constructor
 * and create only store the providers. injectMembers then resolves each one once and assigns it
 * through the static helpers defined here. Those helpers write the fragment's fields directly, so
 * the fields must be visible from this package. Whether the fragment receives shared or fresh
 * objects depends on each provider's binding.
 */
package vn.lordarel.cashiers.ui.shop.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.pay.fragment.payment.QuickPayment;
import vn.lordarel.cashiers.ui.shop.adapter.ShopAdapter;

public final class PageShopFragment_MembersInjector implements MembersInjector<PageShopFragment> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<QuickPayment> quickPaymentProvider;

  private final Provider<PageShopPresenter> presenterProvider;

  private final Provider<ShopAdapter> adapterShopProvider;

  /**
   * No providers are resolved or checked here; a null provider surfaces only when injectMembers
   * calls get on it.
   */
  public PageShopFragment_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataManager> dataManagerProvider, Provider<QuickPayment> quickPaymentProvider,
      Provider<PageShopPresenter> presenterProvider, Provider<ShopAdapter> adapterShopProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.quickPaymentProvider = quickPaymentProvider;
    this.presenterProvider = presenterProvider;
    this.adapterShopProvider = adapterShopProvider;
  }

  public static MembersInjector<PageShopFragment> create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataManager> dataManagerProvider, Provider<QuickPayment> quickPaymentProvider,
      Provider<PageShopPresenter> presenterProvider, Provider<ShopAdapter> adapterShopProvider) {
    return new PageShopFragment_MembersInjector(preferencesHelperProvider, dataManagerProvider, quickPaymentProvider, presenterProvider, adapterShopProvider);
  }

  @Override
  public void injectMembers(PageShopFragment instance) {
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectQuickPayment(instance, quickPaymentProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectAdapterShop(instance, adapterShopProvider.get());
  }

  /**
   * These static setters can be used without an injector instance, and each one overwrites
   * whatever the field held before.
   */
  public static void injectPreferencesHelper(PageShopFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectDataManager(PageShopFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectQuickPayment(PageShopFragment instance, QuickPayment quickPayment) {
    instance.quickPayment = quickPayment;
  }

  public static void injectPresenter(PageShopFragment instance, PageShopPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapterShop(PageShopFragment instance, ShopAdapter adapterShop) {
    instance.adapterShop = adapterShop;
  }
}

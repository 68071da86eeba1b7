/*
 * Writes PreferencesHelper into the mPreferencesHelper field of an existing v2 OrderStockAdapter.
 * injectMembers fetches it from the provider. The static injectMPreferencesHelper is the same
 * write that OrderStockAdapter_Factory uses after construction, so both paths set the field
 * identically.
 */
package vn.lordarel.cashiers.ui.orderstockv2.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class OrderStockAdapter_MembersInjector implements MembersInjector<OrderStockAdapter> {
  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public OrderStockAdapter_MembersInjector(
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  public static MembersInjector<OrderStockAdapter> create(
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new OrderStockAdapter_MembersInjector(mPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(OrderStockAdapter instance) {
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
  }

  /**
   * Assigns the field directly, which requires mPreferencesHelper to be visible to code in this
   * package.
   */
  public static void injectMPreferencesHelper(OrderStockAdapter instance,
      PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}

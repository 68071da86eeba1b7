/*
 * Creates v2 OrderStockAdapter objects in two steps. The Activity goes through the constructor,
 * and PreferencesHelper is then written into a field through OrderStockAdapter_MembersInjector's
 * static helper. Adapters returned by get() therefore carry both dependencies.
 * newOrderStockAdapter performs only the constructor step.
 */
package vn.lordarel.cashiers.ui.orderstockv2.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class OrderStockAdapter_Factory implements Factory<OrderStockAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public OrderStockAdapter_Factory(
      Provider<Activity> activityProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  @Override
  public OrderStockAdapter get() {
    // The constructor runs before mPreferencesHelper is assigned on the next line, so code inside
    // the constructor cannot rely on a value from this factory.
    OrderStockAdapter instance = new OrderStockAdapter(activityProvider.get());
    OrderStockAdapter_MembersInjector.injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    return instance;
  }

  public static OrderStockAdapter_Factory create(
      Provider<Activity> activityProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new OrderStockAdapter_Factory(activityProvider, mPreferencesHelperProvider);
  }

  /**
   * Skips field injection, so a caller of this method has to supply mPreferencesHelper itself, for
   * example with OrderStockAdapter_MembersInjector.injectMPreferencesHelper.
   */
  public static OrderStockAdapter newOrderStockAdapter(Activity activity) {
    return new OrderStockAdapter(activity);
  }
}

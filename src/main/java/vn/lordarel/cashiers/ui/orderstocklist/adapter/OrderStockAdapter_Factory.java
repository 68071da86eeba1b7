/*
 * Builds an OrderStockAdapter from the orderstocklist package. Each get() call takes an Activity
 * from the held provider and passes it to the adapter's constructor, so this factory itself never
 * reuses an adapter.
 */
package vn.lordarel.cashiers.ui.orderstocklist.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderStockAdapter_Factory implements Factory<OrderStockAdapter> {
  private final Provider<Activity> activityProvider;

  public OrderStockAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public OrderStockAdapter get() {
    return new OrderStockAdapter(activityProvider.get());
  }

  /**
   * Static entry point that only wraps the given provider. No Activity is requested until get()
   * runs.
   */
  public static OrderStockAdapter_Factory create(Provider<Activity> activityProvider) {
    return new OrderStockAdapter_Factory(activityProvider);
  }
}

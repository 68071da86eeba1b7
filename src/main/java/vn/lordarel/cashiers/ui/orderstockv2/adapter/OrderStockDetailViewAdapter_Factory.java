/*
 * Produces OrderStockDetailViewAdapter objects for the v2 detail view. Each get() pulls an
 * Activity from the provider and passes it to a new adapter. This is the adapter type the detail
 * fragment's injector supplies.
 */
package vn.lordarel.cashiers.ui.orderstockv2.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderStockDetailViewAdapter_Factory implements Factory<OrderStockDetailViewAdapter> {
  private final Provider<Activity> activityProvider;

  public OrderStockDetailViewAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public OrderStockDetailViewAdapter get() {
    return new OrderStockDetailViewAdapter(activityProvider.get());
  }

  /**
   * Stores the provider only, deferring the Activity request to get().
   */
  public static OrderStockDetailViewAdapter_Factory create(Provider<Activity> activityProvider) {
    return new OrderStockDetailViewAdapter_Factory(activityProvider);
  }
}

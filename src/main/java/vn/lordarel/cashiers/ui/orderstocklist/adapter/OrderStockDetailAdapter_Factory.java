/*
 * Supplies OrderStockDetailAdapter instances for the orderstocklist screens. get() asks the stored
 * provider for an Activity and constructs a new adapter around it on every call.
 */
package vn.lordarel.cashiers.ui.orderstocklist.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderStockDetailAdapter_Factory implements Factory<OrderStockDetailAdapter> {
  private final Provider<Activity> activityProvider;

  public OrderStockDetailAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public OrderStockDetailAdapter get() {
    return new OrderStockDetailAdapter(activityProvider.get());
  }

  /**
   * Only stores the provider; creating a factory triggers no Activity lookup.
   */
  public static OrderStockDetailAdapter_Factory create(Provider<Activity> activityProvider) {
    return new OrderStockDetailAdapter_Factory(activityProvider);
  }
}

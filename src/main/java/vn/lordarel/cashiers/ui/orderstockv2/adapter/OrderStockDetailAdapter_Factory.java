/*
 * Makes v2 OrderStockDetailAdapter instances. get() fetches an Activity from mActivityProvider and
 * hands it to the adapter constructor, yielding a fresh adapter on each call.
 */
package vn.lordarel.cashiers.ui.orderstockv2.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderStockDetailAdapter_Factory implements Factory<OrderStockDetailAdapter> {
  private final Provider<Activity> mActivityProvider;

  public OrderStockDetailAdapter_Factory(Provider<Activity> mActivityProvider) {
    this.mActivityProvider = mActivityProvider;
  }

  @Override
  public OrderStockDetailAdapter get() {
    return new OrderStockDetailAdapter(mActivityProvider.get());
  }

  /**
   * Just wraps the provider; no Activity is fetched here.
   */
  public static OrderStockDetailAdapter_Factory create(Provider<Activity> mActivityProvider) {
    return new OrderStockDetailAdapter_Factory(mActivityProvider);
  }
}

/*
 * The presenter needs no dependencies, so one shared factory is enough. create() always returns
 * that single INSTANCE, while get() builds a new presenter on every call.
 */
package vn.lordarel.cashiers.ui.orderstockv2;

import dagger.internal.Factory;

public final class OrderStockPresenter_Factory implements Factory<OrderStockPresenter> {
  private static final OrderStockPresenter_Factory INSTANCE = new OrderStockPresenter_Factory();

  @Override
  public OrderStockPresenter get() {
    return new OrderStockPresenter();
  }

  public static OrderStockPresenter_Factory create() {
    return INSTANCE;
  }
}

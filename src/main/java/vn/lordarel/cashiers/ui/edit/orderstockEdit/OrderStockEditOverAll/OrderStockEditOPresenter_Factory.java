/*
 * Builds a new OrderStockEditOPresenter on every get call, passing the DataManager the stored
 * provider returns at that moment. create only stores the provider and calls nothing.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEditOverAll;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class OrderStockEditOPresenter_Factory implements Factory<OrderStockEditOPresenter> {
  private final Provider<DataManager> mDatamanagerProvider;

  public OrderStockEditOPresenter_Factory(Provider<DataManager> mDatamanagerProvider) {
    this.mDatamanagerProvider = mDatamanagerProvider;
  }

  @Override
  public OrderStockEditOPresenter get() {
    return new OrderStockEditOPresenter(mDatamanagerProvider.get());
  }

  public static OrderStockEditOPresenter_Factory create(
      Provider<DataManager> mDatamanagerProvider) {
    return new OrderStockEditOPresenter_Factory(mDatamanagerProvider);
  }
}

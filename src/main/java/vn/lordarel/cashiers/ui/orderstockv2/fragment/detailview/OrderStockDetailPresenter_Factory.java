/*
 * Builds v2 OrderStockDetailPresenter instances by constructor injection. Each get() call fetches
 * a DataManager and a Context from the two stored providers and passes them to a new presenter.
 * create only stores the providers.
 */
package vn.lordarel.cashiers.ui.orderstockv2.fragment.detailview;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class OrderStockDetailPresenter_Factory implements Factory<OrderStockDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> mContextProvider;

  public OrderStockDetailPresenter_Factory(
      Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Arguments follow the presenter constructor's order, data manager first and then context. Both
   * providers are asked again on every call.
   */
  @Override
  public OrderStockDetailPresenter get() {
    return new OrderStockDetailPresenter(mDataManagerProvider.get(), mContextProvider.get());
  }

  public static OrderStockDetailPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider) {
    return new OrderStockDetailPresenter_Factory(mDataManagerProvider, mContextProvider);
  }
}

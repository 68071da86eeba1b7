/*
 * Creates OrderStockEPresenter objects for injection. Its fields hold providers for a data
 * manager, a preferences helper and a context. Each get call draws one value from each provider,
 * in that order, and passes them to a new presenter, so repeated calls give separate presenters
 * even when the providers hand back shared dependencies.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class OrderStockEPresenter_Factory implements Factory<OrderStockEPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<Context> mContextProvider;

  public OrderStockEPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider, Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public OrderStockEPresenter get() {
    return new OrderStockEPresenter(
        mDataManagerProvider.get(), mPreferencesHelperProvider.get(), mContextProvider.get());
  }

  /**
   * Static counterpart to the constructor; it keeps the providers but calls none of them until get
   * runs.
   */
  public static OrderStockEPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<Context> mContextProvider) {
    return new OrderStockEPresenter_Factory(
        mDataManagerProvider, mPreferencesHelperProvider, mContextProvider);
  }
}

/*
 * Constructs an InventoryDetailPresenter from a DataManager and a Context, fetching both from
 * their providers on every get(), so each call builds a separate presenter. create() only wraps
 * the two providers; the presenter itself is built only when get() runs.
 */
package vn.lordarel.cashiers.ui.inventoryv2.fragment.detailview;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class InventoryDetailPresenter_Factory implements Factory<InventoryDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> mContextProvider;

  public InventoryDetailPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public InventoryDetailPresenter get() {
    return new InventoryDetailPresenter(mDataManagerProvider.get(), mContextProvider.get());
  }

  public static InventoryDetailPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<Context> mContextProvider) {
    return new InventoryDetailPresenter_Factory(mDataManagerProvider, mContextProvider);
  }
}

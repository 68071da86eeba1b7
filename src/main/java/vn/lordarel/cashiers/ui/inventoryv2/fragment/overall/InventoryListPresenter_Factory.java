/*
 * Creates an InventoryListPresenter by passing a DataManager and a Context, both requested fresh
 * from their providers, to the presenter's constructor. Each get() therefore builds a new
 * presenter; whether presenters share the same DataManager and Context depends on what the
 * providers return.
 */
package vn.lordarel.cashiers.ui.inventoryv2.fragment.overall;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class InventoryListPresenter_Factory implements Factory<InventoryListPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> mContextProvider;

  public InventoryListPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public InventoryListPresenter get() {
    return new InventoryListPresenter(mDataManagerProvider.get(), mContextProvider.get());
  }

  public static InventoryListPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<Context> mContextProvider) {
    return new InventoryListPresenter_Factory(mDataManagerProvider, mContextProvider);
  }
}

/*
 * Creates ShopAdapter instances for Dagger from an Activity provider and a DataManager provider.
 * Both are resolved on every get call, so each call builds a new adapter.
 */
package vn.lordarel.cashiers.ui.shop.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class ShopAdapter_Factory implements Factory<ShopAdapter> {
  private final Provider<Activity> mActivityProvider;

  private final Provider<DataManager> mDataManagerProvider;

  public ShopAdapter_Factory(Provider<Activity> mActivityProvider,
      Provider<DataManager> mDataManagerProvider) {
    this.mActivityProvider = mActivityProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ShopAdapter get() {
    // The activity comes first, then the data manager, matching the ShopAdapter constructor; no
    // adapter is cached here.
    return new ShopAdapter(mActivityProvider.get(), mDataManagerProvider.get());
  }

  public static ShopAdapter_Factory create(Provider<Activity> mActivityProvider,
      Provider<DataManager> mDataManagerProvider) {
    return new ShopAdapter_Factory(mActivityProvider, mDataManagerProvider);
  }
}

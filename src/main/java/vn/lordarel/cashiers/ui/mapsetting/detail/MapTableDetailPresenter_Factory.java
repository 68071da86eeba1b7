/*
 * Builds a MapTableDetailPresenter on demand from a DataManager and a Context, each read from its
 * provider at the moment get() is called.
 */
package vn.lordarel.cashiers.ui.mapsetting.detail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class MapTableDetailPresenter_Factory implements Factory<MapTableDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> mContextProvider;

  public MapTableDetailPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public MapTableDetailPresenter get() {
    // Arguments go in DataManager-then-Context order, matching the presenter's constructor, and
    // nothing is cached here, so each get() asks both providers again.
    return new MapTableDetailPresenter(mDataManagerProvider.get(), mContextProvider.get());
  }

  public static MapTableDetailPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider) {
    return new MapTableDetailPresenter_Factory(mDataManagerProvider, mContextProvider);
  }
}

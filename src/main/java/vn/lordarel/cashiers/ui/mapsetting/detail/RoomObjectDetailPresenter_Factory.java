/*
 * Builds a RoomObjectDetailPresenter on demand from a DataManager and a Context, reading both
 * providers afresh on every get() call.
 */
package vn.lordarel.cashiers.ui.mapsetting.detail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class RoomObjectDetailPresenter_Factory implements Factory<RoomObjectDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> mContextProvider;

  public RoomObjectDetailPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public RoomObjectDetailPresenter get() {
    // DataManager is fetched before Context and passed in that order, and no instance is kept
    // between calls.
    return new RoomObjectDetailPresenter(mDataManagerProvider.get(), mContextProvider.get());
  }

  /**
   * create only wraps the constructor as a static entry point.
   */
  public static RoomObjectDetailPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider) {
    return new RoomObjectDetailPresenter_Factory(mDataManagerProvider, mContextProvider);
  }
}

/*
 * Supplies CloudDetailPresenter instances to Dagger by constructor injection alone: get() resolves
 * a DataManager, a PreferencesHelper and a Context, in that order, and passes them straight to the
 * constructor with no field injection afterward.
 */
package vn.lordarel.cashiers.ui.cloud.detail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CloudDetailPresenter_Factory implements Factory<CloudDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<Context> mContextProvider;

  public CloudDetailPresenter_Factory(
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public CloudDetailPresenter get() {
    // Nothing is cached here, so every get() builds a new presenter, while the dependencies it
    // receives are only as shared as their providers make them.
    return new CloudDetailPresenter(mDataManagerProvider.get(), mPreferencesHelperProvider.get(), mContextProvider.get());
  }

  public static CloudDetailPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<Context> mContextProvider) {
    return new CloudDetailPresenter_Factory(mDataManagerProvider, mPreferencesHelperProvider, mContextProvider);
  }
}

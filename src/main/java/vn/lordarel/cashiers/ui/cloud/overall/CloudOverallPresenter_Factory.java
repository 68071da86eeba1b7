/*
 * Builds CloudOverallPresenter objects for Dagger through its constructor alone, taking a
 * DataManager, a PreferencesHelper and a Context from three providers held since this factory was
 * created.
 */
package vn.lordarel.cashiers.ui.cloud.overall;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CloudOverallPresenter_Factory implements Factory<CloudOverallPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<Context> mContextProvider;

  public CloudOverallPresenter_Factory(
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public CloudOverallPresenter get() {
    // Arguments are resolved left to right on every call and nothing is stored, so two get() calls
    // yield two presenters even if the providers return the same dependencies.
    return new CloudOverallPresenter(mDataManagerProvider.get(), mPreferencesHelperProvider.get(), mContextProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static CloudOverallPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<Context> mContextProvider) {
    return new CloudOverallPresenter_Factory(mDataManagerProvider, mPreferencesHelperProvider, mContextProvider);
  }
}

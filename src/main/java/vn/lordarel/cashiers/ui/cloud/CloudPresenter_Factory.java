/*
 * Builds CloudPresenter instances for Dagger by constructor injection only. get() pulls a data
 * manager, preferences helper and context from its three providers and passes them to the
 * constructor in that order. create is a static shortcut to the constructor.
 */
package vn.lordarel.cashiers.ui.cloud;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CloudPresenter_Factory implements Factory<CloudPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<Context> mContextProvider;

  public CloudPresenter_Factory(
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public CloudPresenter get() {
    // Builds a fresh presenter on every call. Unlike CastFlowDetailPresenter_Factory, this passes
    // the preferences helper as a constructor argument instead of setting a field after
    // construction.
    return new CloudPresenter(mDataManagerProvider.get(), mPreferencesHelperProvider.get(), mContextProvider.get());
  }

  public static CloudPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<Context> mContextProvider) {
    return new CloudPresenter_Factory(mDataManagerProvider, mPreferencesHelperProvider, mContextProvider);
  }
}

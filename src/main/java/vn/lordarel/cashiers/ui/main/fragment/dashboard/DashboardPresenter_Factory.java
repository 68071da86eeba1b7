/*
 * Creates a DashboardPresenter on each get() call. It fetches a data manager and a preferences
 * helper from their providers and passes both to the constructor. This factory runs no field
 * injection afterwards. create() builds a factory from the two providers.
 */
package vn.lordarel.cashiers.ui.main.fragment.dashboard;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class DashboardPresenter_Factory implements Factory<DashboardPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public DashboardPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  @Override
  public DashboardPresenter get() {
    // Java evaluates arguments left to right, so the data manager provider is asked before the
    // helper provider; the argument order must match the constructor's parameters.
    return new DashboardPresenter(mDataManagerProvider.get(), mPreferencesHelperProvider.get());
  }

  public static DashboardPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new DashboardPresenter_Factory(mDataManagerProvider, mPreferencesHelperProvider);
  }
}

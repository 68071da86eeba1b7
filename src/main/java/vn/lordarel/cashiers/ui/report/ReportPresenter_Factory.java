/*
 * Supplies a new ReportPresenter for Dagger on each get, built from a DataManager provider and a
 * PreferencesHelper provider.
 */
package vn.lordarel.cashiers.ui.report;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class ReportPresenter_Factory implements Factory<ReportPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public ReportPresenter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  /**
   * The PreferencesHelper provider is asked twice, once for each of the last two constructor
   * arguments. Both arguments refer to one object only if that provider returns the same instance
   * on repeated calls.
   */
  @Override
  public ReportPresenter get() {
    return new ReportPresenter(dataManagerProvider.get(), mPreferencesHelperProvider.get(), mPreferencesHelperProvider.get());
  }

  public static ReportPresenter_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new ReportPresenter_Factory(dataManagerProvider, mPreferencesHelperProvider);
  }
}

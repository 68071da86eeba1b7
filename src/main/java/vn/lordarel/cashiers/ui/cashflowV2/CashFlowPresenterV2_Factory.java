/*
 * Builds CashFlowPresenterV2 instances on demand from providers for the data manager, preferences
 * helper and database helper. Each get call pulls one value from each provider and passes the
 * three to the presenter constructor in that order, so every call yields a new presenter.
 */
package vn.lordarel.cashiers.ui.cashflowV2;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.DatabaseHelper;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CashFlowPresenterV2_Factory
    implements Factory<CashFlowPresenterV2> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<DatabaseHelper> mDatabaseHelperProvider;

  public CashFlowPresenterV2_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.mDatabaseHelperProvider = mDatabaseHelperProvider;
  }

  /**
   * Nothing is cached between calls, so two get calls produce two separate presenters.
   */
  @Override
  public CashFlowPresenterV2 get() {
    return new CashFlowPresenterV2(
        mDataManagerProvider.get(),
        mPreferencesHelperProvider.get(),
        mDatabaseHelperProvider.get());
  }

  /**
   * Static shortcut that wraps the three providers in a new factory without calling any of them.
   */
  public static CashFlowPresenterV2_Factory create(
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider) {
    return new CashFlowPresenterV2_Factory(
        mDataManagerProvider, mPreferencesHelperProvider, mDatabaseHelperProvider);
  }
}

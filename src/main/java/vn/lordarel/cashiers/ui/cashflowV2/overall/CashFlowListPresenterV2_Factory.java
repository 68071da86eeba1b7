/*
 * Yields a new CashFlowListPresenterV2 on every get call. It is built from the data manager,
 * database helper and Context that the three providers return at that moment, passed to the
 * constructor in that order.
 */
package vn.lordarel.cashiers.ui.cashflowV2.overall;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.DatabaseHelper;

public final class CashFlowListPresenterV2_Factory
    implements Factory<CashFlowListPresenterV2> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<DatabaseHelper> mDatabaseHelperProvider;

  private final Provider<Context> mContextProvider;

  public CashFlowListPresenterV2_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider, Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mDatabaseHelperProvider = mDatabaseHelperProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Nothing is cached: two get calls construct two separate presenters, each asking the providers
   * anew.
   */
  @Override
  public CashFlowListPresenterV2 get() {
    return new CashFlowListPresenterV2(
        mDataManagerProvider.get(), mDatabaseHelperProvider.get(), mContextProvider.get());
  }

  /**
   * Only wraps the providers in a factory, and none of them is called until get runs.
   */
  public static CashFlowListPresenterV2_Factory create(
      Provider<DataManager> mDataManagerProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider,
      Provider<Context> mContextProvider) {
    return new CashFlowListPresenterV2_Factory(
        mDataManagerProvider, mDatabaseHelperProvider, mContextProvider);
  }
}

/*
 * Creates a CashflowDetailPresenter each time get is called. It reads the data manager, database
 * helper and Context providers at that moment and hands the three values to the presenter
 * constructor in that order.
 */
package vn.lordarel.cashiers.ui.cashflowV2.detail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.DatabaseHelper;

public final class CashflowDetailPresenter_Factory
    implements Factory<CashflowDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<DatabaseHelper> mDatabaseHelperProvider;

  private final Provider<Context> mContextProvider;

  public CashflowDetailPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider, Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mDatabaseHelperProvider = mDatabaseHelperProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * No caching happens here: two get calls give two distinct presenters.
   */
  @Override
  public CashflowDetailPresenter get() {
    return new CashflowDetailPresenter(
        mDataManagerProvider.get(), mDatabaseHelperProvider.get(), mContextProvider.get());
  }

  /**
   * Wraps the providers in a new factory without invoking them, so no presenter exists until get
   * runs.
   */
  public static CashflowDetailPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider,
      Provider<Context> mContextProvider) {
    return new CashflowDetailPresenter_Factory(
        mDataManagerProvider, mDatabaseHelperProvider, mContextProvider);
  }
}

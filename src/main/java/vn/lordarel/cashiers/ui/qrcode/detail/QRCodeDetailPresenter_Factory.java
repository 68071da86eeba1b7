/*
 * Builds QRCodeDetailPresenter by constructor injection from four dependencies: a DataManager, a
 * DatabaseHelper, a PreferencesHelper and a Context. The providers are captured once, through
 * create or the constructor. Each get() call queries all four and constructs a new presenter.
 * QRCodeDetailFragment_MembersInjector takes a Provider of this presenter type when filling the
 * fragment's presenter field.
 */
package vn.lordarel.cashiers.ui.qrcode.detail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.DatabaseHelper;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class QRCodeDetailPresenter_Factory implements Factory<QRCodeDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<DatabaseHelper> mDatabaseHelperProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<Context> mContextProvider;

  public QRCodeDetailPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mDatabaseHelperProvider = mDatabaseHelperProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public QRCodeDetailPresenter get() {
    // Java evaluates these arguments left to right, so the providers are called in this order,
    // which also decides which lazily created dependency is built first.
    return new QRCodeDetailPresenter(mDataManagerProvider.get(), mDatabaseHelperProvider.get(), mPreferencesHelperProvider.get(), mContextProvider.get());
  }

  public static QRCodeDetailPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<Context> mContextProvider) {
    return new QRCodeDetailPresenter_Factory(mDataManagerProvider, mDatabaseHelperProvider, mPreferencesHelperProvider, mContextProvider);
  }
}

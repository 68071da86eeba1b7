/*
 * Creates QRCodeMoreDetailPresenter through its constructor from a DataManager, a DatabaseHelper
 * and a Context, with no field injection step. Every get() call queries the three providers and
 * constructs a new presenter. Unlike the detail presenter's factory, this one passes in no
 * PreferencesHelper.
 */
package vn.lordarel.cashiers.ui.qrcode.moredetail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.DatabaseHelper;

public final class QRCodeMoreDetailPresenter_Factory implements Factory<QRCodeMoreDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<DatabaseHelper> mDatabaseHelperProvider;

  private final Provider<Context> contextProvider;

  public QRCodeMoreDetailPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider, Provider<Context> contextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mDatabaseHelperProvider = mDatabaseHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public QRCodeMoreDetailPresenter get() {
    // Argument order has to match the presenter's constructor: data manager, database helper, then
    // context.
    return new QRCodeMoreDetailPresenter(mDataManagerProvider.get(), mDatabaseHelperProvider.get(), contextProvider.get());
  }

  public static QRCodeMoreDetailPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider, Provider<Context> contextProvider) {
    return new QRCodeMoreDetailPresenter_Factory(mDataManagerProvider, mDatabaseHelperProvider, contextProvider);
  }
}

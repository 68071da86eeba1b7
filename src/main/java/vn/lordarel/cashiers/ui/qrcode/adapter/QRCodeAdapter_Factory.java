/*
 * Builds QRCodeAdapter instances in two steps. get() first pulls an Activity and a DataManager
 * from their providers and passes them to the constructor. It then sets the PreferencesHelper
 * field through QRCodeAdapter_MembersInjector. Providers are stored once at construction, and each
 * get() call queries them again and constructs a fresh adapter.
 */
package vn.lordarel.cashiers.ui.qrcode.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class QRCodeAdapter_Factory implements Factory<QRCodeAdapter> {
  private final Provider<Activity> mActivityProvider;

  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public QRCodeAdapter_Factory(
      Provider<Activity> mActivityProvider,
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.mActivityProvider = mActivityProvider;
    this.mDataManagerProvider = mDataManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public QRCodeAdapter get() {
    // Constructor injection has to come first because the preferences field can only be assigned
    // once the instance exists.
    QRCodeAdapter instance = new QRCodeAdapter(mActivityProvider.get(), mDataManagerProvider.get());
    QRCodeAdapter_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  public static QRCodeAdapter_Factory create(
      Provider<Activity> mActivityProvider,
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new QRCodeAdapter_Factory(mActivityProvider, mDataManagerProvider, preferencesHelperProvider);
  }

  /**
   * Builds an adapter from constructor arguments only, so its preferencesHelper field is not set
   * here; a caller would need injectPreferencesHelper to fill it.
   */
  public static QRCodeAdapter newQRCodeAdapter(Activity mActivity, DataManager mDataManager) {
    return new QRCodeAdapter(mActivity, mDataManager);
  }
}

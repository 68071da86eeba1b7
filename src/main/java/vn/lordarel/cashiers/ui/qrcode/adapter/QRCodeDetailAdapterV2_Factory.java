/*
 * Creates QRCodeDetailAdapterV2 purely by constructor injection, passing an Activity and a
 * PreferencesHelper, with no field injection afterwards. Both providers are queried on each get()
 * call, and each call constructs a new adapter. The moredetail fragment injector takes a Provider
 * of this same adapter type.
 */
package vn.lordarel.cashiers.ui.qrcode.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class QRCodeDetailAdapterV2_Factory implements Factory<QRCodeDetailAdapterV2> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public QRCodeDetailAdapterV2_Factory(
      Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public QRCodeDetailAdapterV2 get() {
    // Argument order follows the constructor: activity first, preferences helper second.
    return new QRCodeDetailAdapterV2(activityProvider.get(), preferencesHelperProvider.get());
  }

  public static QRCodeDetailAdapterV2_Factory create(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new QRCodeDetailAdapterV2_Factory(activityProvider, preferencesHelperProvider);
  }
}

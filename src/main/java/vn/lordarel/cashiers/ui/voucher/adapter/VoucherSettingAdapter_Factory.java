/*
 * Supplies VoucherSettingAdapter instances through Dagger's Factory interface, keeping providers
 * for the host Activity and the PreferencesHelper that the adapter's constructor takes.
 */
package vn.lordarel.cashiers.ui.voucher.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class VoucherSettingAdapter_Factory implements Factory<VoucherSettingAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public VoucherSettingAdapter_Factory(
      Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public VoucherSettingAdapter get() {
    // Builds a fresh adapter on each call, pulling the Activity and the preferences from their
    // providers at that moment, activity first to match the constructor's parameter order.
    return new VoucherSettingAdapter(activityProvider.get(), preferencesHelperProvider.get());
  }

  public static VoucherSettingAdapter_Factory create(
      Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new VoucherSettingAdapter_Factory(activityProvider, preferencesHelperProvider);
  }
}

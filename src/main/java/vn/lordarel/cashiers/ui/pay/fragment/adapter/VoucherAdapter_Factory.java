/*
 * Turns an Activity provider into a source of VoucherAdapter instances, constructing a new adapter
 * every time get() is called.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoucherAdapter_Factory implements Factory<VoucherAdapter> {
  private final Provider<Activity> activityProvider;

  public VoucherAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public VoucherAdapter get() {
    // No instance is cached, so two get() calls yield two distinct adapters.
    return new VoucherAdapter(activityProvider.get());
  }

  public static VoucherAdapter_Factory create(Provider<Activity> activityProvider) {
    return new VoucherAdapter_Factory(activityProvider);
  }
}

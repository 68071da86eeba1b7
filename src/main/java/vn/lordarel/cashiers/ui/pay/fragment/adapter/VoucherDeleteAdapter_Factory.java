/*
 * Produces VoucherDeleteAdapter objects on demand: get() reads the stored Activity provider and
 * wraps the result in a new adapter.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoucherDeleteAdapter_Factory implements Factory<VoucherDeleteAdapter> {
  private final Provider<Activity> activityProvider;

  public VoucherDeleteAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public VoucherDeleteAdapter get() {
    return new VoucherDeleteAdapter(activityProvider.get());
  }

  /**
   * Static entry point that behaves exactly like calling the constructor with the same provider.
   */
  public static VoucherDeleteAdapter_Factory create(Provider<Activity> activityProvider) {
    return new VoucherDeleteAdapter_Factory(activityProvider);
  }
}

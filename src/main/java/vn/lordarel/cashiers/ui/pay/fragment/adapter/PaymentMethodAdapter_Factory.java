/*
 * Supplies a new PaymentMethodAdapter per get() call, built from whatever Activity its stored
 * provider returns at that moment.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentMethodAdapter_Factory implements Factory<PaymentMethodAdapter> {
  private final Provider<Activity> activityProvider;

  /**
   * The provider is stored without a check, so a null provider only fails with
   * NullPointerException on the first get().
   */
  public PaymentMethodAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public PaymentMethodAdapter get() {
    return new PaymentMethodAdapter(activityProvider.get());
  }

  public static PaymentMethodAdapter_Factory create(Provider<Activity> activityProvider) {
    return new PaymentMethodAdapter_Factory(activityProvider);
  }
}

/*
 * Supplies a new CashFlowListAdapterV2 on each get call, constructed with whatever Activity the
 * provider returns at that moment; create only wraps the provider and calls nothing on it.
 */
package vn.lordarel.cashiers.ui.cashflowV2.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CashFlowListAdapterV2_Factory
    implements Factory<CashFlowListAdapterV2> {
  private final Provider<Activity> activityProvider;

  public CashFlowListAdapterV2_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public CashFlowListAdapterV2 get() {
    return new CashFlowListAdapterV2(activityProvider.get());
  }

  public static CashFlowListAdapterV2_Factory create(
      Provider<Activity> activityProvider) {
    return new CashFlowListAdapterV2_Factory(activityProvider);
  }
}

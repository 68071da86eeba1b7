/*
 * Creates HistoryOrderAdapter objects bound to an Activity drawn from a provider.
 */
package vn.lordarel.cashiers.ui.historyOrder.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryOrderAdapter_Factory implements Factory<HistoryOrderAdapter> {
  private final Provider<Activity> activityProvider;

  public HistoryOrderAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public HistoryOrderAdapter get() {
    // The activity is fetched on each get(), not when the factory is built, so each adapter
    // receives whatever Activity the provider yields at that moment.
    return new HistoryOrderAdapter(activityProvider.get());
  }

  public static HistoryOrderAdapter_Factory create(Provider<Activity> activityProvider) {
    return new HistoryOrderAdapter_Factory(activityProvider);
  }
}

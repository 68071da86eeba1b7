/*
 * Supplies CastFlowListAdapter instances through Dagger's Factory interface: each get() asks the
 * stored Activity provider for an activity and passes it to the adapter's constructor.
 */
package vn.lordarel.cashiers.ui.castflow.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CastFlowListAdapter_Factory implements Factory<CastFlowListAdapter> {
  private final Provider<Activity> activityProvider;

  public CastFlowListAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public CastFlowListAdapter get() {
    // Every call builds a new adapter; whether the activity is shared between adapters depends
    // only on what the provider returns.
    return new CastFlowListAdapter(activityProvider.get());
  }

  public static CastFlowListAdapter_Factory create(Provider<Activity> activityProvider) {
    return new CastFlowListAdapter_Factory(activityProvider);
  }
}

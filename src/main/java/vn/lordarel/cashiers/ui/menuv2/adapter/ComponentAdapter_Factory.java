/*
 * Produces a ComponentAdapter bound to an Activity, taking the Activity from its provider on every
 * get() call, so each call yields a new adapter.
 */
package vn.lordarel.cashiers.ui.menuv2.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComponentAdapter_Factory implements Factory<ComponentAdapter> {
  private final Provider<Activity> activityProvider;

  public ComponentAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ComponentAdapter get() {
    return new ComponentAdapter(activityProvider.get());
  }

  public static ComponentAdapter_Factory create(Provider<Activity> activityProvider) {
    return new ComponentAdapter_Factory(activityProvider);
  }
}

/*
 * Produces a CategoryAdapter bound to an Activity, taking the Activity from its provider on every
 * get() call, so each call yields a new adapter.
 */
package vn.lordarel.cashiers.ui.menuv2.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryAdapter_Factory implements Factory<CategoryAdapter> {
  private final Provider<Activity> activityProvider;

  public CategoryAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public CategoryAdapter get() {
    return new CategoryAdapter(activityProvider.get());
  }

  public static CategoryAdapter_Factory create(Provider<Activity> activityProvider) {
    return new CategoryAdapter_Factory(activityProvider);
  }
}

/*
 * Supplies CategoryDetailAdapter instances to Dagger; each get() resolves an Activity from the
 * held provider and passes it to a fresh adapter's constructor.
 */
package vn.lordarel.cashiers.ui.groupproduct.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryDetailAdapter_Factory implements Factory<CategoryDetailAdapter> {
  private final Provider<Activity> activityProvider;

  public CategoryDetailAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public CategoryDetailAdapter get() {
    return new CategoryDetailAdapter(activityProvider.get());
  }

  /**
   * Only stores the provider; no Activity is resolved until get() runs.
   */
  public static CategoryDetailAdapter_Factory create(Provider<Activity> activityProvider) {
    return new CategoryDetailAdapter_Factory(activityProvider);
  }
}

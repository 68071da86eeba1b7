/*
 * Supplies SupplierGroupDetailAdapter instances to Dagger: every get() resolves an Activity from
 * the stored provider and constructs a new adapter with it, with no field injection afterwards.
 */
package vn.lordarel.cashiers.ui.groupsupplier.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupplierGroupDetailAdapter_Factory implements Factory<SupplierGroupDetailAdapter> {
  private final Provider<Activity> activityProvider;
  
  public SupplierGroupDetailAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public SupplierGroupDetailAdapter get() {
    return new SupplierGroupDetailAdapter(activityProvider.get());
  }

  public static SupplierGroupDetailAdapter_Factory create(Provider<Activity> activityProvider) {
    // Wraps the provider without resolving it.
    return new SupplierGroupDetailAdapter_Factory(activityProvider);
  }
}

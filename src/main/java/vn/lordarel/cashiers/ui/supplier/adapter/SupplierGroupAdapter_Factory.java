/*
 * Builds a SupplierGroupAdapter from an Activity fetched from the stored provider. Each get() call
 * asks the provider again and constructs a new adapter, and no fields are set afterwards.
 */
package vn.lordarel.cashiers.ui.supplier.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupplierGroupAdapter_Factory implements Factory<SupplierGroupAdapter> {
  private final Provider<Activity> activityProvider;

  public SupplierGroupAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public SupplierGroupAdapter get() {
    return new SupplierGroupAdapter(activityProvider.get());
  }

  public static SupplierGroupAdapter_Factory create(Provider<Activity> activityProvider) {
    return new SupplierGroupAdapter_Factory(activityProvider);
  }
}

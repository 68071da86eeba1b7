/*
 * Supplies InventoryDetailViewAdapter instances by calling the constructor with the activity the
 * provider returns on each get(). This is the adapter type that
 * InventoryDetailFragment_MembersInjector places in the fragment's adapter field.
 */
package vn.lordarel.cashiers.ui.inventoryv2.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InventoryDetailViewAdapter_Factory implements Factory<InventoryDetailViewAdapter> {
  private final Provider<Activity> activityProvider;

  public InventoryDetailViewAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public InventoryDetailViewAdapter get() {
    return new InventoryDetailViewAdapter(activityProvider.get());
  }

  public static InventoryDetailViewAdapter_Factory create(Provider<Activity> activityProvider) {
    return new InventoryDetailViewAdapter_Factory(activityProvider);
  }
}

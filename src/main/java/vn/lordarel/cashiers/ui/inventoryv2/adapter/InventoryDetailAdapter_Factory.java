/*
 * Creates a new InventoryDetailAdapter each time get() is called, passing the activity the
 * provider returns at that moment; unlike InventoryAdapter_Factory, it sets no fields after
 * construction.
 */
package vn.lordarel.cashiers.ui.inventoryv2.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InventoryDetailAdapter_Factory implements Factory<InventoryDetailAdapter> {
  private final Provider<Activity> mActivityProvider;

  public InventoryDetailAdapter_Factory(Provider<Activity> mActivityProvider) {
    this.mActivityProvider = mActivityProvider;
  }

  @Override
  public InventoryDetailAdapter get() {
    return new InventoryDetailAdapter(mActivityProvider.get());
  }

  public static InventoryDetailAdapter_Factory create(Provider<Activity> mActivityProvider) {
    return new InventoryDetailAdapter_Factory(mActivityProvider);
  }
}

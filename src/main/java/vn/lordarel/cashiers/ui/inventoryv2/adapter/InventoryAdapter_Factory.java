/*
 * Builds an InventoryAdapter on request: the activity provider supplies the constructor argument,
 * then the preferences helper is assigned through InventoryAdapter_MembersInjector, so each get()
 * returns an adapter with both dependencies in place. The providers themselves are stored rather
 * than their values, so every call asks them again.
 */
package vn.lordarel.cashiers.ui.inventoryv2.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class InventoryAdapter_Factory implements Factory<InventoryAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public InventoryAdapter_Factory(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  @Override
  public InventoryAdapter get() {
    InventoryAdapter instance = new InventoryAdapter(activityProvider.get());
    InventoryAdapter_MembersInjector.injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    return instance;
  }

  public static InventoryAdapter_Factory create(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new InventoryAdapter_Factory(activityProvider, mPreferencesHelperProvider);
  }

  /**
   * Unlike get(), this only runs the constructor, so the returned adapter's mPreferencesHelper is
   * left for the caller to set.
   */
  public static InventoryAdapter newInventoryAdapter(Activity activity) {
    return new InventoryAdapter(activity);
  }
}

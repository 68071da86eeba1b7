/*
 * Fills the mPreferencesHelper field of an InventoryAdapter that already exists, taking the value
 * from a provider. InventoryAdapter_Factory also calls the static injectMPreferencesHelper, so
 * both paths set the field in the same way.
 */
package vn.lordarel.cashiers.ui.inventoryv2.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class InventoryAdapter_MembersInjector implements MembersInjector<InventoryAdapter> {
  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public InventoryAdapter_MembersInjector(
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  public static MembersInjector<InventoryAdapter> create(
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new InventoryAdapter_MembersInjector(mPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(InventoryAdapter instance) {
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
  }

  /**
   * Writes the field directly, so mPreferencesHelper must not be private and must be reachable
   * from this package; any earlier value is overwritten.
   */
  public static void injectMPreferencesHelper(InventoryAdapter instance,
      PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}

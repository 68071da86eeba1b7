/*
 * Sets a SupplierAdapter's preferencesHelper field. injectMembers fetches a value from the stored
 * provider on each call. The static injectPreferencesHelper takes a ready value, which is how
 * SupplierAdapter_Factory reuses the same assignment without an injector instance.
 */
package vn.lordarel.cashiers.ui.supplier.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class SupplierAdapter_MembersInjector implements MembersInjector<SupplierAdapter> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public SupplierAdapter_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<SupplierAdapter> create(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new SupplierAdapter_MembersInjector(preferencesHelperProvider);
  }

  @Override
  public void injectMembers(SupplierAdapter instance) {
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPreferencesHelper(SupplierAdapter instance,
      PreferencesHelper preferencesHelper) {
    // Writes the field directly, so preferencesHelper must stay visible to this package and cannot
    // be private.
    instance.preferencesHelper = preferencesHelper;
  }
}

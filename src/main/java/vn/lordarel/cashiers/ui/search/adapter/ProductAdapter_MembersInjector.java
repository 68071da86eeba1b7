/*
 * Sets the preferencesHelper field on an existing ProductAdapter. It works either through the
 * MembersInjector interface, backed by a stored provider, or through the static setter that
 * ProductAdapter_Factory also calls.
 */
package vn.lordarel.cashiers.ui.search.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class ProductAdapter_MembersInjector implements MembersInjector<ProductAdapter> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public ProductAdapter_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<ProductAdapter> create(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new ProductAdapter_MembersInjector(preferencesHelperProvider);
  }

  /**
   * Queries the provider on every call, so injecting the same adapter twice replaces the field
   * with whatever the provider returns the second time.
   */
  @Override
  public void injectMembers(ProductAdapter instance) {
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPreferencesHelper(ProductAdapter instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}

/*
 * Assigns the preferencesHelper field of an InvoiceDetailAdapterV2 that already exists.
 * injectMembers takes the value from the held provider, while the static injectPreferencesHelper
 * takes it directly; InvoiceDetailAdapterV2_Factory calls the static form right after
 * construction.
 */
package vn.lordarel.cashiers.ui.invoice.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class InvoiceDetailAdapterV2_MembersInjector
    implements MembersInjector<InvoiceDetailAdapterV2> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public InvoiceDetailAdapterV2_MembersInjector(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<InvoiceDetailAdapterV2> create(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new InvoiceDetailAdapterV2_MembersInjector(preferencesHelperProvider);
  }

  @Override
  public void injectMembers(InvoiceDetailAdapterV2 instance) {
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPreferencesHelper(
      InvoiceDetailAdapterV2 instance, PreferencesHelper preferencesHelper) {
    // Direct field write, so the field must be visible within this package, and a later call
    // replaces any earlier value.
    instance.preferencesHelper = preferencesHelper;
  }
}

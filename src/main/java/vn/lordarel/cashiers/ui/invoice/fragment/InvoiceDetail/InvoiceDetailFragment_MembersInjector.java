/*
 * Fills the presenter, adapter and preferencesHelper fields of an InvoiceDetailFragment that
 * already exists. injectMembers asks each of the three providers for one object and passes it to
 * the matching public static setter. Those setters can also be called on their own to assign a
 * single field without touching the others.
 */
package vn.lordarel.cashiers.ui.invoice.fragment.InvoiceDetail;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.invoice.adapter.InvoiceDetailAdapterV2;

public final class InvoiceDetailFragment_MembersInjector
    implements MembersInjector<InvoiceDetailFragment> {
  private final Provider<InvoiceDetailPresenter> presenterProvider;

  private final Provider<InvoiceDetailAdapterV2> adapterProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public InvoiceDetailFragment_MembersInjector(
      Provider<InvoiceDetailPresenter> presenterProvider,
      Provider<InvoiceDetailAdapterV2> adapterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<InvoiceDetailFragment> create(
      Provider<InvoiceDetailPresenter> presenterProvider,
      Provider<InvoiceDetailAdapterV2> adapterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new InvoiceDetailFragment_MembersInjector(
        presenterProvider, adapterProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(InvoiceDetailFragment instance) {
    // Providers are asked presenter first, then adapter, then preferences helper. If a provider
    // creates its object on demand, this is also the order of creation. An exception from any
    // provider leaves the fields after it unassigned.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPresenter(
      InvoiceDetailFragment instance, InvoiceDetailPresenter presenter) {
    // Each setter is a bare assignment, so calling it again replaces the previously injected
    // object rather than adding to it.
    instance.presenter = presenter;
  }

  public static void injectAdapter(
      InvoiceDetailFragment instance, InvoiceDetailAdapterV2 adapter) {
    instance.adapter = adapter;
  }

  public static void injectPreferencesHelper(
      InvoiceDetailFragment instance, PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}

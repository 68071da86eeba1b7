/*
 * Sets the presenter, adapter and preferencesHelper fields of an existing InvoiceListFragment.
 * injectMembers requests one object from each provider and passes it to the matching static
 * setter. The setters are public, so one field can be assigned without the others.
 */
package vn.lordarel.cashiers.ui.invoice.fragment.invoiceListFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.invoice.adapter.InvoiceAdapter;

public final class InvoiceListFragment_MembersInjector implements MembersInjector<InvoiceListFragment> {
  private final Provider<InvoiceListPresenter> presenterProvider;

  private final Provider<InvoiceAdapter> adapterProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public InvoiceListFragment_MembersInjector(Provider<InvoiceListPresenter> presenterProvider,
      Provider<InvoiceAdapter> adapterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<InvoiceListFragment> create(
      Provider<InvoiceListPresenter> presenterProvider, Provider<InvoiceAdapter> adapterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new InvoiceListFragment_MembersInjector(presenterProvider, adapterProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(InvoiceListFragment instance) {
    // The order is presenter, adapter, then preferences helper. A failing provider stops the
    // sequence, and the fields after it keep whatever values they held before.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPresenter(InvoiceListFragment instance,
      InvoiceListPresenter presenter) {
    // Plain field assignments, so a second call overwrites the earlier presenter, adapter or
    // helper.
    instance.presenter = presenter;
  }

  public static void injectAdapter(InvoiceListFragment instance, InvoiceAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPreferencesHelper(InvoiceListFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}

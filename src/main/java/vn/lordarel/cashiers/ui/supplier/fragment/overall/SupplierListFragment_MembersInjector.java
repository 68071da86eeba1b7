/*
 * Fills four fields of a SupplierListFragment from matching providers: presenter, adapter, bus and
 * preferencesHelper. injectMembers fetches one value from each provider in that order and passes
 * it to a static setter. The static setters can also be called on their own with values already at
 * hand. The fragment must exist before this runs, since nothing here constructs it.
 */
package vn.lordarel.cashiers.ui.supplier.fragment.overall;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.supplier.adapter.SupplierAdapter;

public final class SupplierListFragment_MembersInjector implements MembersInjector<SupplierListFragment> {
  private final Provider<SupplierListPresenter> presenterProvider;

  private final Provider<SupplierAdapter> adapterProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public SupplierListFragment_MembersInjector(Provider<SupplierListPresenter> presenterProvider,
      Provider<SupplierAdapter> adapterProvider, Provider<EventBus> busProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.busProvider = busProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<SupplierListFragment> create(
      Provider<SupplierListPresenter> presenterProvider, Provider<SupplierAdapter> adapterProvider,
      Provider<EventBus> busProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
    return new SupplierListFragment_MembersInjector(presenterProvider, adapterProvider, busProvider,
            preferencesHelperProvider);
  }

  @Override
  public void injectMembers(SupplierListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    // adapterProvider is asked once per injection. Whether two fragments end up sharing one
    // SupplierAdapter depends on how that provider is scoped.
    injectAdapter(instance, adapterProvider.get());
    injectBus(instance, busProvider.get());
    // The fragment's preferencesHelper comes from its own provider call. Whether it is the same
    // object the adapter received depends on the provider's scope.
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPresenter(SupplierListFragment instance, SupplierListPresenter presenter) {
    // The setters write package-visible fields directly and do no null checks, so a provider that
    // returns null leaves that field null.
    instance.presenter = presenter;
  }

  public static void injectAdapter(SupplierListFragment instance, SupplierAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectBus(SupplierListFragment instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectPreferencesHelper(SupplierListFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}

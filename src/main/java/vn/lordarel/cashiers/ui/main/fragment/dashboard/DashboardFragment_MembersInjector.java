/*
 * Sets three fields of a DashboardFragment that already exists: its presenter, its preferences
 * helper and its PopularSaleAdapter. injectMembers takes one value from each stored provider, in
 * that order, and hands each to its own static setter. The presenter provider can be backed by
 * DashboardPresenter_Factory and the adapter provider by PopularSaleAdapter_Factory. Each setter
 * can also be called alone.
 */
package vn.lordarel.cashiers.ui.main.fragment.dashboard;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.main.adapter.PopularSaleAdapter;

public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<DashboardPresenter> presenterProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PopularSaleAdapter> adapterProvider;

  public DashboardFragment_MembersInjector(Provider<DashboardPresenter> presenterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PopularSaleAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<DashboardPresenter> presenterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PopularSaleAdapter> adapterProvider) {
    return new DashboardFragment_MembersInjector(presenterProvider, preferencesHelperProvider, adapterProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // No setter reads another field, so this order only fixes the order in which the three
    // providers are asked; all three fields are set before the method returns.
    injectPresenter(instance, presenterProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    // Whether the fragment gets a new adapter each time it is injected depends on how the adapter
    // provider is scoped.
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectPresenter(DashboardFragment instance, DashboardPresenter presenter) {
    // A plain assignment, so the field must be non-private and non-final; null is stored without a
    // check.
    instance.presenter = presenter;
  }

  public static void injectPreferencesHelper(DashboardFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectAdapter(DashboardFragment instance, PopularSaleAdapter adapter) {
    // Same direct write as the other setters; replacing the adapter later means calling this again
    // with the new one.
    instance.adapter = adapter;
  }
}

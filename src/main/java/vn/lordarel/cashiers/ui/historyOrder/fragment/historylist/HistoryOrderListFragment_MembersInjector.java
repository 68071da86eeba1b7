/*
 * Sets the presenter, order adapter and preferences helper on a HistoryOrderListFragment, reading
 * each from a provider stored when the injector is built. injectMembers calls the providers in
 * that order and passes each value to a static setter that writes the fragment field directly, so
 * those fields must be reachable from this package. A caller that already holds the objects can
 * use the setters without providers.
 */
package vn.lordarel.cashiers.ui.historyOrder.fragment.historylist;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.historyOrder.adapter.HistoryOrderAdapter;

public final class HistoryOrderListFragment_MembersInjector implements MembersInjector<HistoryOrderListFragment> {
  private final Provider<HistoryOrderListPresenter> presenterProvider;

  private final Provider<HistoryOrderAdapter> adapterProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  /**
   * Only stores the providers, and nothing is fetched yet.
   */
  public HistoryOrderListFragment_MembersInjector(
      Provider<HistoryOrderListPresenter> presenterProvider,
      Provider<HistoryOrderAdapter> adapterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  public static MembersInjector<HistoryOrderListFragment> create(
      Provider<HistoryOrderListPresenter> presenterProvider,
      Provider<HistoryOrderAdapter> adapterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new HistoryOrderListFragment_MembersInjector(presenterProvider, adapterProvider, mPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(HistoryOrderListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
  }

  public static void injectPresenter(
      HistoryOrderListFragment instance, HistoryOrderListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(HistoryOrderListFragment instance, HistoryOrderAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectMPreferencesHelper(
      HistoryOrderListFragment instance, PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}

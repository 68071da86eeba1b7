/*
 * Fills the four injectable fields of a HistoryListFragment from providers kept since
 * construction: its presenter, history adapter, preferences helper and product adapter.
 * injectMembers asks each provider once, in that order, and passes the value to a static setter
 * that assigns the field directly, so those fields cannot be private to the fragment. A caller
 * that already holds the values can use the static setters without going through the providers.
 */
package vn.lordarel.cashiers.ui.history.fragment.historylist;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.history.adapter.HistoryAdapter;
import vn.lordarel.cashiers.ui.history.adapter.ProductAdapter;

public final class HistoryListFragment_MembersInjector implements MembersInjector<HistoryListFragment> {
  private final Provider<HistoryListPresenter> presenterProvider;

  private final Provider<HistoryAdapter> adapterProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<ProductAdapter> productAdapterProvider;

  /**
   * The providers are only stored here, and no get() runs until injectMembers.
   */
  public HistoryListFragment_MembersInjector(
      Provider<HistoryListPresenter> presenterProvider,
      Provider<HistoryAdapter> adapterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<ProductAdapter> productAdapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.productAdapterProvider = productAdapterProvider;
  }

  public static MembersInjector<HistoryListFragment> create(
      Provider<HistoryListPresenter> presenterProvider,
      Provider<HistoryAdapter> adapterProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<ProductAdapter> productAdapterProvider) {
    return new HistoryListFragment_MembersInjector(
        presenterProvider, adapterProvider, mPreferencesHelperProvider, productAdapterProvider);
  }

  @Override
  public void injectMembers(HistoryListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    injectProductAdapter(instance, productAdapterProvider.get());
  }

  public static void injectPresenter(HistoryListFragment instance, HistoryListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(HistoryListFragment instance, HistoryAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectMPreferencesHelper(
      HistoryListFragment instance, PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }

  public static void injectProductAdapter(HistoryListFragment instance, ProductAdapter productAdapter) {
    instance.productAdapter = productAdapter;
  }
}

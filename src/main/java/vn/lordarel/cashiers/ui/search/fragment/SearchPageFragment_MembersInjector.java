/*
 * Injects three fields into an already created SearchPageFragment: its ProductAdapter,
 * PreferencesHelper and DataManager. The providers are captured at construction. Each
 * injectMembers call pulls one value from each provider and assigns it with the matching static
 * setter. Until that call runs, none of these fields are set by this code.
 */
package vn.lordarel.cashiers.ui.search.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.search.adapter.ProductAdapter;

public final class SearchPageFragment_MembersInjector implements MembersInjector<SearchPageFragment> {
  private final Provider<ProductAdapter> adapterProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<DataManager> dataManagerProvider;

  public SearchPageFragment_MembersInjector(Provider<ProductAdapter> adapterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataManager> dataManagerProvider) {
    this.adapterProvider = adapterProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<SearchPageFragment> create(Provider<ProductAdapter> adapterProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DataManager> dataManagerProvider) {
    return new SearchPageFragment_MembersInjector(adapterProvider, preferencesHelperProvider, dataManagerProvider);
  }

  /**
   * Providers are called in the order adapter, preferences, data manager. An exception from one
   * leaves every later field unassigned, while the earlier ones keep their new values.
   */
  @Override
  public void injectMembers(SearchPageFragment instance) {
    injectAdapter(instance, adapterProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * These setters assign directly with no null check, so the fragment's fields must be visible
   * within this package, and a null argument is simply stored.
   */
  public static void injectAdapter(SearchPageFragment instance, ProductAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPreferencesHelper(SearchPageFragment instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }

  public static void injectDataManager(SearchPageFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}

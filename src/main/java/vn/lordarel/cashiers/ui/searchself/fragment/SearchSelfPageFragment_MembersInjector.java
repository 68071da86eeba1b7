/*
 * Fills the adapter, preferencesHelper and dataManager fields of a SearchSelfPageFragment after it
 * is created, using Dagger member injection. The three providers are kept from construction.
 * injectMembers pulls one value from each provider and passes it to a static setter, which assigns
 * the field directly, so those fields cannot be private. The setters can also set one field on
 * their own.
 */
package vn.lordarel.cashiers.ui.searchself.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.searchself.adapter.ProductAdapter;

public final class SearchSelfPageFragment_MembersInjector
  implements MembersInjector<SearchSelfPageFragment>
{
  private final Provider<ProductAdapter> adapterProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * The parameter order is adapter, preferences helper, then data manager, and create and
   * injectMembers use the same order.
   */
  public SearchSelfPageFragment_MembersInjector(Provider<ProductAdapter> adapterProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider)
  {
    this.adapterProvider = adapterProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<SearchSelfPageFragment> create(Provider<ProductAdapter> adapterProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider)
  {
    return new SearchSelfPageFragment_MembersInjector(adapterProvider, preferencesHelperProvider, dataManagerProvider);
  }

  public static void injectAdapter(SearchSelfPageFragment instance, ProductAdapter adapter)
  {
    instance.adapter = adapter;
  }

  public static void injectDataManager(SearchSelfPageFragment instance, DataManager dataManager)
  {
    instance.dataManager = dataManager;
  }

  public static void injectPreferencesHelper(SearchSelfPageFragment instance, PreferencesHelper preferencesHelper)
  {
    instance.preferencesHelper = preferencesHelper;
  }

  @Override
  public void injectMembers(SearchSelfPageFragment instance)
  {
    // Assignment runs adapter, then preferences helper, then data manager, and if any provider
    // throws, the fields after it stay unset.
    injectAdapter(instance, this.adapterProvider.get());
    injectPreferencesHelper(instance, this.preferencesHelperProvider.get());
    injectDataManager(instance, this.dataManagerProvider.get());
  }
}

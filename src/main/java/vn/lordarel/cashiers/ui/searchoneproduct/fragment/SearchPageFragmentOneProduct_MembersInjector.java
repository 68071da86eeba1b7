/*
 * Fills the adapter, preferencesHelper and dataManager fields of a SearchPageFragmentOneProduct
 * that already exists, using Dagger member injection. The constructor or create stores three
 * providers. injectMembers takes one value from each provider and hands it to the matching static
 * setter, which writes the field directly. Because of this, those fields cannot be private. A
 * static setter can also be called alone to set a single field.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.searchoneproduct.adapter.SearchOneProductAdapter;

public final class SearchPageFragmentOneProduct_MembersInjector
  implements MembersInjector<SearchPageFragmentOneProduct>
{
  private final Provider<SearchOneProductAdapter> adapterProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * The parameter order is adapter, preferences, then data manager, which differs from the field
   * declaration order. create and injectMembers follow this same order.
   */
  public SearchPageFragmentOneProduct_MembersInjector(Provider<SearchOneProductAdapter> adapterProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider)
  {
    this.adapterProvider = adapterProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<SearchPageFragmentOneProduct> create(Provider<SearchOneProductAdapter> adapterProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider)
  {
    return new SearchPageFragmentOneProduct_MembersInjector(adapterProvider, preferencesHelperProvider, dataManagerProvider);
  }

  public static void injectAdapter(SearchPageFragmentOneProduct instance, SearchOneProductAdapter adapter)
  {
    instance.adapter = adapter;
  }

  public static void injectDataManager(SearchPageFragmentOneProduct instance, DataManager dataManager)
  {
    instance.dataManager = dataManager;
  }

  public static void injectPreferencesHelper(SearchPageFragmentOneProduct instance, PreferencesHelper preferencesHelper)
  {
    instance.preferencesHelper = preferencesHelper;
  }

  @Override
  public void injectMembers(SearchPageFragmentOneProduct instance)
  {
    // Values are fetched and assigned adapter first, then preferences, then data manager, so a
    // provider that throws leaves every later field unset.
    injectAdapter(instance, this.adapterProvider.get());
    injectPreferencesHelper(instance, this.preferencesHelperProvider.get());
    injectDataManager(instance, this.dataManagerProvider.get());
  }
}

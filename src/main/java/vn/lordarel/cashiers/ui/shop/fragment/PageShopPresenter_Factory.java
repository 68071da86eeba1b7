/*
 * Supplies PageShopPresenter objects for Dagger. It stores providers for the data manager,
 * database helper and context, and on each get call resolves all three and constructs a new
 * presenter.
 */
package vn.lordarel.cashiers.ui.shop.fragment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.DatabaseHelper;

public final class PageShopPresenter_Factory implements Factory<PageShopPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<Context> contextProvider;

  public PageShopPresenter_Factory(Provider<DataManager> dataManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider, Provider<Context> contextProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PageShopPresenter get() {
    // Unlike the ShopPresenter factory, this one passes no preferences helper. The argument order
    // must match the PageShopPresenter constructor.
    return new PageShopPresenter(dataManagerProvider.get(), databaseHelperProvider.get(), contextProvider.get());
  }

  public static PageShopPresenter_Factory create(Provider<DataManager> dataManagerProvider,
      Provider<DatabaseHelper> databaseHelperProvider, Provider<Context> contextProvider) {
    return new PageShopPresenter_Factory(dataManagerProvider, databaseHelperProvider, contextProvider);
  }
}

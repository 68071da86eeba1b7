/*
 * Builds ShopPresenter objects on demand for Dagger. It holds four providers, and each get call
 * resolves all four and passes them to the ShopPresenter constructor. It keeps no reference to
 * what it returns, so every call yields a separate presenter.
 */
package vn.lordarel.cashiers.ui.shop;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.DatabaseHelper;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class ShopPresenter_Factory implements Factory<ShopPresenter>{
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<DatabaseHelper> databaseHelperProvider;
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<Context> contextProvider;

    public ShopPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<DatabaseHelper> databaseHelperProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<Context> contextProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static entry point that returns a factory wrapping the given providers; the providers are
     * not resolved at this point.
     */
    public static ShopPresenter_Factory create(Provider<DataManager> dataManagerProvider,
                                               Provider<DatabaseHelper> databaseHelperProvider,
                                               Provider<PreferencesHelper> preferencesHelperProvider,
                                               Provider<Context> contextProvider) {
        return new ShopPresenter_Factory(dataManagerProvider, databaseHelperProvider, preferencesHelperProvider, contextProvider);
    }

    @Override
    public ShopPresenter get() {
        // The arguments are passed in the order of the fields: data manager, database helper,
        // preferences helper, then context. That order must match the ShopPresenter constructor's
        // parameter order.
        return new ShopPresenter(dataManagerProvider.get(), databaseHelperProvider.get(), preferencesHelperProvider.get(), contextProvider.get());
    }



}

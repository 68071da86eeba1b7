/*
 * Builds TableOverallPresenter instances for Dagger. The three Providers are kept from
 * construction, and each get() pulls one DataManager, one PreferencesHelper and one Context from
 * them and passes them, in that order, to the presenter's constructor. Nothing is cached, so every
 * get() returns a new presenter.
 */
package vn.lordarel.cashiers.ui.edit.table.overall;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class TableOverallPresenter_Factory implements Factory<TableOverallPresenter> {
    private final Provider<DataManager> mDataManagerProvider;
    private final Provider<PreferencesHelper> mPreferencesHelperProvider;
    private final Provider<Context> mContextProvider;

    public TableOverallPresenter_Factory(Provider<DataManager> mDataManagerProvider, Provider<PreferencesHelper> mPreferencesHelperProvider, Provider<Context> mContextProvider) {

        this.mDataManagerProvider = mDataManagerProvider;
        this.mPreferencesHelperProvider = mPreferencesHelperProvider;
        this.mContextProvider = mContextProvider;
    }

    @Override
    public TableOverallPresenter get() {
        // The argument order must match the TableOverallPresenter constructor; a Provider that
        // returns null passes that null straight into the presenter.
        return new TableOverallPresenter(mDataManagerProvider.get(), mPreferencesHelperProvider.get(), mContextProvider.get());
    }

    public static TableOverallPresenter_Factory create(Provider<DataManager> mDataManagerProvider, Provider<PreferencesHelper> mPreferencesHelperProvider, Provider<Context> mContextProvider) {

        return new TableOverallPresenter_Factory(mDataManagerProvider, mPreferencesHelperProvider, mContextProvider);
    }

}

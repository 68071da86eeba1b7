/*
 * Builds WaitPresenter objects from a DataManager and a PreferencesHelper. Both providers are held
 * from construction and queried only inside get. Each call therefore resolves the dependencies
 * again and constructs a new presenter.
 */
package vn.lordarel.cashiers.ui.waitImage;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class WaitPresenter_Factory implements Factory<WaitPresenter> {
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<PreferencesHelper> preferencesHelperProvider;

    public WaitPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
    }


    @Override
    public WaitPresenter get() {
        // Arguments are evaluated left to right: the data manager is obtained before the
        // preferences helper on every call.
        return new WaitPresenter(dataManagerProvider.get(), preferencesHelperProvider.get());
    }

    /**
     * Static counterpart of the constructor; the providers are stored but not resolved.
     */
    public static WaitPresenter_Factory create(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider) {
        return new WaitPresenter_Factory(dataManagerProvider, preferencesHelperProvider);
    }
}

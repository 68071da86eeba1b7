/*
 * Creates TempInputPresenter objects from four Providers kept at construction time. Each get()
 * pulls a PreferencesHelper, a DataManager, an EscPosManager and a Context, in that order, and
 * passes them to the presenter's constructor, so every call returns a new presenter. create only
 * wraps the constructor.
 */
package vn.lordarel.cashiers.ui.edit.temp.input;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.print.EscPosManager;

public final class TempInputPresenter_Factory implements Factory<TempInputPresenter> {

    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<EscPosManager> escPosManagerProvider;

    private final Provider<Context> contextProvider;

    public TempInputPresenter_Factory(Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider, Provider<EscPosManager> escPosManagerProvider, Provider<Context> contextProvider) {
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.escPosManagerProvider = escPosManagerProvider;

        this.contextProvider = contextProvider;
    }

    @Override
    public TempInputPresenter get() {

        // The argument order follows the TempInputPresenter constructor, which takes
        // PreferencesHelper before DataManager; TempShowPresenter's constructor puts DataManager
        // first, so the two factories cannot be copied into each other unchanged.
        return new TempInputPresenter(preferencesHelperProvider.get(), dataManagerProvider.get(), escPosManagerProvider.get(), contextProvider.get());
    }

    public static TempInputPresenter_Factory create(Provider<PreferencesHelper> preferencesHelperProvider, Provider<DataManager> dataManagerProvider, Provider<EscPosManager> escPosManagerProvider, Provider<Context> contextProvider) {

        return new TempInputPresenter_Factory(preferencesHelperProvider, dataManagerProvider, escPosManagerProvider, contextProvider);
    }

}

/*
 * Creates TempShowPresenter objects from four Providers stored at construction. Each get() draws a
 * DataManager, an EscPosManager, a PreferencesHelper and a Context, in that order, and passes them
 * to a new presenter, so this class never reuses a presenter. create builds a new factory around
 * the Providers it is given.
 */
package vn.lordarel.cashiers.ui.edit.temp.show;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.print.EscPosManager;

public final class TempShowPresenter_Factory implements Factory<TempShowPresenter> {
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<EscPosManager> escPosManagerProvider;
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<Context> contextProvider;

    public TempShowPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<EscPosManager> escPosManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<Context> contextProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.escPosManagerProvider = escPosManagerProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public TempShowPresenter get() {
        // The Context comes from a Provider, so which Context the presenter receives is fixed by
        // the binding, not here; the argument order matches TempShowPresenter's constructor, which
        // differs from TempInputPresenter's.
        return new TempShowPresenter(dataManagerProvider.get(), escPosManagerProvider.get(), preferencesHelperProvider.get(), contextProvider.get());
    }

    public static TempShowPresenter_Factory create(Provider<DataManager> dataManagerProvider, Provider<EscPosManager> escPosManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<Context> contextProvider) {
        return new TempShowPresenter_Factory(dataManagerProvider, escPosManagerProvider, preferencesHelperProvider, contextProvider);
    }

}

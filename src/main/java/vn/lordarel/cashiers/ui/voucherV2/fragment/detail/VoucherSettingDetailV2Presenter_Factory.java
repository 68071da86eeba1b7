/*
 * Produces VoucherSettingDetailV2Presenter objects for Dagger. It keeps four providers (data
 * manager, preferences helper, EscPosManager and Context). On every get call it resolves each one
 * and passes the results to the presenter constructor in that fixed order. No value is cached
 * here, so two get calls build two separate presenters.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.detail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.print.EscPosManager;

public final class VoucherSettingDetailV2Presenter_Factory implements Factory<VoucherSettingDetailV2Presenter> {
    private final Provider<DataManager> dataManagerProvider;
    private final Provider<PreferencesHelper> preferencesHelperProvider;
    private final Provider<EscPosManager> escPosManagerProvider;
    private final Provider<Context> mContextProvider;

    public VoucherSettingDetailV2Presenter_Factory(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<EscPosManager> escPosManagerProvider, Provider<Context> mContextProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.escPosManagerProvider = escPosManagerProvider;
        this.mContextProvider = mContextProvider;
    }


    @Override
    public VoucherSettingDetailV2Presenter get() {
        // Arguments are evaluated left to right, so the providers are queried in the order data
        // manager, preferences helper, EscPosManager, then Context. A provider with side effects
        // sees the effects of the providers queried before it.
        return new VoucherSettingDetailV2Presenter(dataManagerProvider.get(), preferencesHelperProvider.get(), escPosManagerProvider.get(), mContextProvider.get());
    }

    /**
     * Static factory equivalent to the constructor; nothing is resolved until get.
     */
    public static VoucherSettingDetailV2Presenter_Factory create(Provider<DataManager> dataManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<EscPosManager> escPosManagerProvider, Provider<Context> mContextProvider) {
        return new VoucherSettingDetailV2Presenter_Factory(dataManagerProvider, preferencesHelperProvider, escPosManagerProvider, mContextProvider);
    }
}

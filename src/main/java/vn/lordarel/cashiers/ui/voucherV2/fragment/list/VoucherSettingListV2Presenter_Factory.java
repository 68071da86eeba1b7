/*
 * Creates VoucherSettingListV2Presenter objects, each built from a DataManager that the single
 * stored provider returns at the moment get is called.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.list;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class VoucherSettingListV2Presenter_Factory implements Factory<VoucherSettingListV2Presenter> {
    private final Provider<DataManager> dataManagerProvider;

    public VoucherSettingListV2Presenter_Factory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }


    @Override
    public VoucherSettingListV2Presenter get() {
        // Builds a new presenter on every call. The DataManager may still be shared between
        // presenters if its provider returns the same object.
        return new VoucherSettingListV2Presenter(dataManagerProvider.get());
    }

    public static VoucherSettingListV2Presenter_Factory create(Provider<DataManager> dataManagerProvider) {
        return new VoucherSettingListV2Presenter_Factory(dataManagerProvider);
    }
}

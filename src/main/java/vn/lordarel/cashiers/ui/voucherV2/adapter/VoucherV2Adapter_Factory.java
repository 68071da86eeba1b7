/*
 * Supplies VoucherV2Adapter objects to Dagger. Each get call asks the stored Activity provider for
 * an Activity and passes it to a newly constructed adapter, so no adapter is kept or reused here.
 */
package vn.lordarel.cashiers.ui.voucherV2.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoucherV2Adapter_Factory implements Factory<VoucherV2Adapter> {
    private final Provider<Activity> activityProvider;

    public VoucherV2Adapter_Factory(Provider<Activity> activityProvider) {
        this.activityProvider = activityProvider;
    }


    @Override
    public VoucherV2Adapter get() {
        return new VoucherV2Adapter(activityProvider.get());
    }

    /**
     * Static counterpart of the constructor. It only stores the provider and resolves nothing
     * until get is called.
     */
    public static VoucherV2Adapter_Factory create(Provider<Activity> activityProvider) {
        return new VoucherV2Adapter_Factory(activityProvider);
    }
}

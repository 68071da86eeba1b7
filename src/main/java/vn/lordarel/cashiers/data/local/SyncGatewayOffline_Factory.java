/*
 * Creates a SyncGatewayOffline from a Context and the preferences helper, holding both providers
 * and reading them only inside get().
 */
package vn.lordarel.cashiers.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncGatewayOffline_Factory implements Factory<SyncGatewayOffline> {
    private final Provider<Context> mContextProvider;

    private final Provider<PreferencesHelper> mPreferencesHelperProvider;

    public SyncGatewayOffline_Factory(
            Provider<Context> mContextProvider,
            Provider<PreferencesHelper> mPreferencesHelperProvider) {
        this.mContextProvider = mContextProvider;
        this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    }

    @Override
    public SyncGatewayOffline get() {
        // The Context is resolved first, then preferences; every call returns a new gateway, so
        // sharing one gateway is up to whoever calls get().
        return new SyncGatewayOffline(mContextProvider.get(), mPreferencesHelperProvider.get());
    }

    public static SyncGatewayOffline_Factory create(
            Provider<Context> mContextProvider,
            Provider<PreferencesHelper> mPreferencesHelperProvider) {
        return new SyncGatewayOffline_Factory(mContextProvider, mPreferencesHelperProvider);
    }
}

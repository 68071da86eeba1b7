/*
 * Creates AddNewVoucherPresenter objects on demand. Every get call resolves a DataManager and then
 * a Context from the two stored providers and passes them to the presenter constructor in that
 * order.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.addnew;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class AddNewVoucherPresenter_Factory implements Factory<AddNewVoucherPresenter> {
    private final Provider<DataManager> mDataManagerProvider;
    private final Provider<Context> mContextProvider;

    public AddNewVoucherPresenter_Factory(Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider) {
        this.mDataManagerProvider = mDataManagerProvider;
        this.mContextProvider = mContextProvider;
    }


    @Override
    public AddNewVoucherPresenter get() {
        // Java evaluates arguments left to right, so the data manager provider is always called
        // before the context provider. Nothing is cached, so two get calls build two presenters.
        return new AddNewVoucherPresenter(mDataManagerProvider.get(), mContextProvider.get());
    }

    /**
     * Static alternative to the constructor; the providers are only stored here and are not
     * resolved yet.
     */
    public static AddNewVoucherPresenter_Factory create(Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider) {
        return new AddNewVoucherPresenter_Factory(mDataManagerProvider, mContextProvider);
    }
}

/*
 * Builds InventoryPresenter instances for Dagger from three providers: a DataManager, a
 * PreferencesHelper and an Android Context.
 */
package vn.lordarel.cashiers.ui.inventory;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class InventoryPresenter_Factory
		implements Factory<InventoryPresenter> {
	private final Provider<DataManager> mDataManagerProvider;

	private final Provider<PreferencesHelper> mPreferencesHelperProvider;

	private final Provider<Context> mContextProvider;

	public InventoryPresenter_Factory(Provider<DataManager> mDataManagerProvider,
										  Provider<PreferencesHelper> mPreferencesHelperProvider,
										  Provider<Context> mContextProvider) {
		this.mDataManagerProvider = mDataManagerProvider;
		this.mPreferencesHelperProvider = mPreferencesHelperProvider;
		this.mContextProvider = mContextProvider;
	}

	/**
	 * No instance is kept here: each call reads all three providers anew and constructs a fresh
	 * presenter, passing the values in the constructor's order of data manager, preferences
	 * helper, context.
	 */
	@Override
	public InventoryPresenter get() {
		return new InventoryPresenter(mDataManagerProvider.get(),
				mPreferencesHelperProvider.get(), mContextProvider.get());
	}

	/**
	 * Static shortcut for the constructor, returning a new factory on every call.
	 */
	public static InventoryPresenter_Factory create(
			Provider<DataManager> mDataManagerProvider,
			Provider<PreferencesHelper> mPreferencesHelperProvider,
			Provider<Context> mContextProvider) {
		return new InventoryPresenter_Factory(mDataManagerProvider,
				mPreferencesHelperProvider, mContextProvider);
	}
}

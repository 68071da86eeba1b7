/*
 * Creates InventoryListPresenter instances for Dagger from a DataManager provider and a Context
 * provider.
 */
package vn.lordarel.cashiers.ui.inventory.fragment.InventoryList;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class InventoryListPresenter_Factory
		implements Factory<InventoryListPresenter> {
	private final Provider<DataManager> mdatamanagerProvider;

	private final Provider<Context> mContextProvider;

	public InventoryListPresenter_Factory(
			Provider<DataManager> mdatamanagerProvider,
			Provider<Context> mContextProvider) {
		this.mdatamanagerProvider = mdatamanagerProvider;
		this.mContextProvider = mContextProvider;
	}

	/**
	 * Builds a new presenter on every call, reading the data manager and then the context from
	 * their providers in the constructor's order.
	 */
	@Override
	public InventoryListPresenter get() {
		return new InventoryListPresenter(mdatamanagerProvider.get(),
				mContextProvider.get());
	}

	/**
	 * Static equivalent of the constructor.
	 */
	public static InventoryListPresenter_Factory create(
			Provider<DataManager> mdatamanagerProvider,
			Provider<Context> mContextProvider) {
		return new InventoryListPresenter_Factory(mdatamanagerProvider,
				mContextProvider);
	}
}

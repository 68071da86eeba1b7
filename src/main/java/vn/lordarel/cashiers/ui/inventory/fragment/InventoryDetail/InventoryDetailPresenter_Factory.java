/*
 * Dagger factory that builds an InventoryDetailPresenter from a DataManager provider and a Context
 * provider.
 */
package vn.lordarel.cashiers.ui.inventory.fragment.InventoryDetail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class InventoryDetailPresenter_Factory
		implements Factory<InventoryDetailPresenter> {
	private final Provider<DataManager> mDatamanagerProvider;

	private final Provider<Context> mContextProvider;

	public InventoryDetailPresenter_Factory(
			Provider<DataManager> mDatamanagerProvider,
			Provider<Context> mContextProvider) {
		this.mDatamanagerProvider = mDatamanagerProvider;
		this.mContextProvider = mContextProvider;
	}

	/**
	 * Each call pulls one value from both providers and returns a newly constructed presenter,
	 * passing the data manager first and the context second to match the constructor's parameter
	 * order.
	 */
	@Override
	public InventoryDetailPresenter get() {
		return new InventoryDetailPresenter(mDatamanagerProvider.get(),
				mContextProvider.get());
	}

	/**
	 * Equivalent to the constructor, returning a new factory per call.
	 */
	public static InventoryDetailPresenter_Factory create(
			Provider<DataManager> mDatamanagerProvider,
			Provider<Context> mContextProvider) {
		return new InventoryDetailPresenter_Factory(mDatamanagerProvider,
				mContextProvider);
	}
}

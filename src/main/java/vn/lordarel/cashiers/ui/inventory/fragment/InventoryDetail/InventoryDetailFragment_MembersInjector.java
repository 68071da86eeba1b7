/*
 * Injects the presenter and adapter fields of an InventoryDetailFragment from two Dagger providers
 * captured at construction or through create.
 */
package vn.lordarel.cashiers.ui.inventory.fragment.InventoryDetail;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.ui.inventory.adapter.InventoryDetailAdapter;

public final class InventoryDetailFragment_MembersInjector
		implements MembersInjector<InventoryDetailFragment> {
	private final Provider<InventoryDetailPresenter> presenterProvider;

	private final Provider<InventoryDetailAdapter> adapterProvider;

	public InventoryDetailFragment_MembersInjector(
			Provider<InventoryDetailPresenter> presenterProvider,
			Provider<InventoryDetailAdapter> adapterProvider) {
		this.presenterProvider = presenterProvider;
		this.adapterProvider = adapterProvider;
	}

	public static MembersInjector<InventoryDetailFragment> create(
			Provider<InventoryDetailPresenter> presenterProvider,
			Provider<InventoryDetailAdapter> adapterProvider) {
		return new InventoryDetailFragment_MembersInjector(presenterProvider, adapterProvider);
	}

	/**
	 * Reads each provider once per call, presenter first and adapter second, so if the presenter
	 * provider throws, the adapter field is not set. Both fields are assigned directly, so they
	 * cannot be private.
	 */
	@Override
	public void injectMembers(InventoryDetailFragment instance) {
		instance.presenter = presenterProvider.get();
		instance.adapter = adapterProvider.get();
	}

	/**
	 * Sets only the presenter, with a value the caller already holds, bypassing the providers.
	 */
	public static void injectPresenter(
			InventoryDetailFragment instance,
			InventoryDetailPresenter presenter) {
		instance.presenter = presenter;
	}

	public static void injectAdapter(
			InventoryDetailFragment instance,
			InventoryDetailAdapter adapter) {
		instance.adapter = adapter;
	}
}

/*
 * Injects the presenter and adapter fields of an InventoryListFragment, taking values from two
 * Dagger providers stored when the injector is made.
 */
package vn.lordarel.cashiers.ui.inventory.fragment.InventoryList;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.ui.inventory.adapter.InventoryAdapter;

public final class InventoryListFragment_MembersInjector
		implements MembersInjector<InventoryListFragment> {
	private final Provider<InventoryListPresenter> presenterProvider;

	private final Provider<InventoryAdapter> adapterProvider;

	public InventoryListFragment_MembersInjector(
			Provider<InventoryListPresenter> presenterProvider,
			Provider<InventoryAdapter> adapterProvider) {
		this.presenterProvider = presenterProvider;
		this.adapterProvider = adapterProvider;
	}

	public static MembersInjector<InventoryListFragment> create(
			Provider<InventoryListPresenter> presenterProvider,
			Provider<InventoryAdapter> adapterProvider) {
		return new InventoryListFragment_MembersInjector(presenterProvider, adapterProvider);
	}

	/**
	 * The presenter is fetched and assigned before the adapter, with one get() per provider per
	 * call. Both fields must not be private, since they are written from this class.
	 */
	@Override
	public void injectMembers(InventoryListFragment instance) {
		instance.presenter = presenterProvider.get();
		instance.adapter = adapterProvider.get();
	}

	/**
	 * Static setters that each fill a single field, for callers that already have the object and
	 * need no provider.
	 */
	public static void injectPresenter(InventoryListFragment instance, InventoryListPresenter presenter) {
		instance.presenter = presenter;
	}

	public static void injectAdapter(InventoryListFragment instance, InventoryAdapter adapter) {
		instance.adapter = adapter;
	}
}

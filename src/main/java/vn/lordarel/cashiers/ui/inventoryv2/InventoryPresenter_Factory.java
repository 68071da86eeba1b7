/*
 * Dagger factory for the dependency-free InventoryPresenter; create always returns the one shared
 * factory.
 */
package vn.lordarel.cashiers.ui.inventoryv2;

import dagger.internal.Factory;

public final class InventoryPresenter_Factory
		implements Factory<InventoryPresenter> {
	private static final InventoryPresenter_Factory INSTANCE = new InventoryPresenter_Factory();

	@Override
	public InventoryPresenter get() {
		// Each call still makes a new presenter.
		return new InventoryPresenter();
	}

	public static InventoryPresenter_Factory create() {
		return INSTANCE;
	}
}

/*
 * Supplies Dagger with InventoryAdapter objects, each built from the Activity that its one
 * provider yields.
 */
package vn.lordarel.cashiers.ui.inventory.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InventoryAdapter_Factory
		implements Factory<InventoryAdapter> {
	private final Provider<Activity> activityProvider;

	public InventoryAdapter_Factory(Provider<Activity> activityProvider) {
		this.activityProvider = activityProvider;
	}

	/**
	 * A new adapter is constructed on every call, and the activity is fetched from the provider
	 * each time.
	 */
	@Override
	public InventoryAdapter get() {
		return new InventoryAdapter(activityProvider.get());
	}

	public static InventoryAdapter_Factory create(
			Provider<Activity> activityProvider) {
		return new InventoryAdapter_Factory(activityProvider);
	}
}

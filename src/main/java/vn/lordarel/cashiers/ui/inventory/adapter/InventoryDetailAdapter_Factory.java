/*
 * Supplies Dagger with InventoryDetailAdapter objects, each built around the Activity taken from
 * its single provider.
 */
package vn.lordarel.cashiers.ui.inventory.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InventoryDetailAdapter_Factory
		implements Factory<InventoryDetailAdapter> {
	private final Provider<Activity> activityProvider;

	public InventoryDetailAdapter_Factory(Provider<Activity> activityProvider) {
		this.activityProvider = activityProvider;
	}

	/**
	 * Makes a new adapter per call and fetches the activity from the provider every time, so
	 * nothing is cached in this factory.
	 */
	@Override
	public InventoryDetailAdapter get() {
		return new InventoryDetailAdapter(activityProvider.get());
	}

	public static InventoryDetailAdapter_Factory create(
			Provider<Activity> activityProvider) {
		return new InventoryDetailAdapter_Factory(activityProvider);
	}
}

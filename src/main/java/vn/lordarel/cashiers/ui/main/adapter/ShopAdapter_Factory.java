/*
 * Supplies ShopAdapter objects to Dagger. get() builds a new adapter from the activity provider on
 * each call, and create() wraps a provider in a factory.
 */
package vn.lordarel.cashiers.ui.main.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopAdapter_Factory implements Factory<ShopAdapter> {
  private final Provider<Activity> activityProvider;

  public ShopAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ShopAdapter get() {
    // No field injection follows the constructor here, so the activity is the only dependency
    // supplied.
    return new ShopAdapter(activityProvider.get());
  }

  public static ShopAdapter_Factory create(Provider<Activity> activityProvider) {
    return new ShopAdapter_Factory(activityProvider);
  }
}

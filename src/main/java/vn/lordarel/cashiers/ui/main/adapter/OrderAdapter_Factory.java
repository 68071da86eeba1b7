/*
 * Supplies OrderAdapter objects to Dagger. get() builds a new adapter from the activity provider
 * on each call, and create() wraps a provider in a factory.
 */
package vn.lordarel.cashiers.ui.main.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderAdapter_Factory implements Factory<OrderAdapter> {
  private final Provider<Activity> activityProvider;

  public OrderAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public OrderAdapter get() {
    // No field injection follows the constructor here, so the activity is the only dependency this
    // factory supplies.
    return new OrderAdapter(activityProvider.get());
  }

  public static OrderAdapter_Factory create(Provider<Activity> activityProvider) {
    return new OrderAdapter_Factory(activityProvider);
  }
}

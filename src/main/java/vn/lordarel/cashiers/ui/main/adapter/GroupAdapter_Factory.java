/*
 * Supplies GroupAdapter objects to Dagger. get() builds a new adapter from the activity provider
 * on each call, and create() wraps a provider in a factory.
 */
package vn.lordarel.cashiers.ui.main.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupAdapter_Factory implements Factory<GroupAdapter> {
  private final Provider<Activity> activityProvider;

  public GroupAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public GroupAdapter get() {
    // No field injection follows the constructor here, so the activity is the only dependency this
    // factory supplies.
    return new GroupAdapter(activityProvider.get());
  }

  public static GroupAdapter_Factory create(Provider<Activity> activityProvider) {
    return new GroupAdapter_Factory(activityProvider);
  }
}

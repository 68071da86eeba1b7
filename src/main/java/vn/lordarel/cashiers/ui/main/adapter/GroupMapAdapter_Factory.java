/*
 * Supplies GroupMapAdapter objects to Dagger. get() builds a new adapter from the activity
 * provider on each call, and create() wraps a provider in a factory.
 */
package vn.lordarel.cashiers.ui.main.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupMapAdapter_Factory implements Factory<GroupMapAdapter> {
  private final Provider<Activity> activityProvider;

  public GroupMapAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public GroupMapAdapter get() {
    // No field injection follows the constructor here, so the activity is the only dependency this
    // factory passes in.
    return new GroupMapAdapter(activityProvider.get());
  }

  public static GroupMapAdapter_Factory create(Provider<Activity> activityProvider) {
    return new GroupMapAdapter_Factory(activityProvider);
  }
}

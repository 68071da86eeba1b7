/*
 * Creates a new UserAdapter on each get() call by passing the Activity from the stored provider to
 * its constructor; no further fields are set.
 */
package vn.lordarel.cashiers.ui.history.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserAdapter_Factory implements Factory<UserAdapter> {
  private final Provider<Activity> activityProvider;

  public UserAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public UserAdapter get() {
    // One Activity is fetched per get() call.
    return new UserAdapter(activityProvider.get());
  }

  public static UserAdapter_Factory create(Provider<Activity> activityProvider) {
    return new UserAdapter_Factory(activityProvider);
  }
}

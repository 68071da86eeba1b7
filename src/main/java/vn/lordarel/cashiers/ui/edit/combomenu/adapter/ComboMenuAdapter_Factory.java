/*
 * Each get() call constructs a new ComboMenuAdapter from the Activity that the stored provider
 * returns at that moment, so the adapter is bound to that activity; create only wraps the
 * constructor.
 */
package vn.lordarel.cashiers.ui.edit.combomenu.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComboMenuAdapter_Factory implements Factory<ComboMenuAdapter> {
  private final Provider<Activity> activityProvider;

  public ComboMenuAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ComboMenuAdapter get() {
    return new ComboMenuAdapter(activityProvider.get());
  }

  public static ComboMenuAdapter_Factory create(Provider<Activity> activityProvider) {
    return new ComboMenuAdapter_Factory(activityProvider);
  }
}

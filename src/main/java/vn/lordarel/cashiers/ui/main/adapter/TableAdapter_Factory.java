/*
 * Supplies TableAdapter objects to Dagger. get() builds a new adapter from the activity provider
 * on each call, and create() wraps a provider in a factory.
 */
package vn.lordarel.cashiers.ui.main.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TableAdapter_Factory implements Factory<TableAdapter> {
  private final Provider<Activity> activityProvider;

  public TableAdapter_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public TableAdapter get() {
    // No field injection follows the constructor here, so the activity is the only dependency this
    // factory supplies.
    return new TableAdapter(activityProvider.get());
  }

  public static TableAdapter_Factory create(Provider<Activity> activityProvider) {
    return new TableAdapter_Factory(activityProvider);
  }
}

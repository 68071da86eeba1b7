/*
 * Builds CloudAdapter objects for Dagger in two steps. get() first calls the constructor with the
 * activity from its provider. It then sets the preferences helper field through
 * CloudAdapter_MembersInjector. The field can only be assigned once the constructor has returned,
 * so this order cannot be swapped.
 */
package vn.lordarel.cashiers.ui.main.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CloudAdapter_Factory implements Factory<CloudAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public CloudAdapter_Factory(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  @Override
  public CloudAdapter get() {
    // Each get() call asks both providers again, so whether two adapters share an activity or a
    // helper depends on how those providers are scoped.
    CloudAdapter instance = new CloudAdapter(activityProvider.get());
    CloudAdapter_MembersInjector.injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    return instance;
  }

  public static CloudAdapter_Factory create(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new CloudAdapter_Factory(activityProvider, mPreferencesHelperProvider);
  }

  /**
   * Runs only the constructor and never sets the preferences helper field; a caller using this
   * must inject the helper itself.
   */
  public static CloudAdapter newCloudAdapter(Activity activity) {
    return new CloudAdapter(activity);
  }
}

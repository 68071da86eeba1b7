/*
 * Creates CloudDetailAdapter instances for Dagger: the Activity goes to the constructor, and
 * afterward the PreferencesHelper is assigned through CloudDetailAdapter_MembersInjector, so code
 * inside the constructor cannot yet use preferencesHelper.
 */
package vn.lordarel.cashiers.ui.cloud.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CloudDetailAdapter_Factory implements Factory<CloudDetailAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public CloudDetailAdapter_Factory(
      Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public CloudDetailAdapter get() {
    // Each get() call asks both providers for values, so whether adapters share an Activity or a
    // helper depends on how those providers are bound.
    CloudDetailAdapter instance = new CloudDetailAdapter(activityProvider.get());
    CloudDetailAdapter_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  public static CloudDetailAdapter_Factory create(
      Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new CloudDetailAdapter_Factory(activityProvider, preferencesHelperProvider);
  }

  /**
   * Returns an adapter whose preferencesHelper is left unset.
   */
  public static CloudDetailAdapter newCloudDetailAdapter(Activity activity) {
    return new CloudDetailAdapter(activity);
  }
}

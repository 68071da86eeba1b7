/*
 * Builds a CloudAdapter for Dagger in two steps: the constructor receives the Activity, then the
 * PreferencesHelper is written into its field through CloudAdapter_MembersInjector, so that field
 * is still unset while the constructor runs.
 */
package vn.lordarel.cashiers.ui.cloud.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CloudAdapter_Factory implements Factory<CloudAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public CloudAdapter_Factory(
      Provider<Activity> activityProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  @Override
  public CloudAdapter get() {
    // Construction has to come first, because the preferences helper can only be assigned to an
    // instance that already exists.
    CloudAdapter instance = new CloudAdapter(activityProvider.get());
    CloudAdapter_MembersInjector.injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    return instance;
  }

  public static CloudAdapter_Factory create(
      Provider<Activity> activityProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new CloudAdapter_Factory(activityProvider, mPreferencesHelperProvider);
  }

  /**
   * Skips field injection, so the returned adapter's mPreferencesHelper stays unset until a caller
   * injects it.
   */
  public static CloudAdapter newCloudAdapter(Activity activity) {
    return new CloudAdapter(activity);
  }
}

/*
 * Builds GroupAdapterV2 objects for Dagger in two steps. get() first calls the constructor with
 * the activity from its provider. It then sets the preferences helper field through
 * GroupAdapterV2_MembersInjector. The field can only be assigned on the finished object, so
 * construction must come first.
 */
package vn.lordarel.cashiers.ui.main.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class GroupAdapterV2_Factory implements Factory<GroupAdapterV2> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public GroupAdapterV2_Factory(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public GroupAdapterV2 get() {
    // Both providers are asked again on every get() call, so reuse of the activity or helper
    // across adapters depends on their scoping.
    GroupAdapterV2 instance = new GroupAdapterV2(activityProvider.get());
    GroupAdapterV2_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  public static GroupAdapterV2_Factory create(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new GroupAdapterV2_Factory(activityProvider, preferencesHelperProvider);
  }

  /**
   * Runs only the constructor; this method never sets the preferences helper field, so the caller
   * must inject it.
   */
  public static GroupAdapterV2 newGroupAdapterV2(Activity activity) {
    return new GroupAdapterV2(activity);
  }
}

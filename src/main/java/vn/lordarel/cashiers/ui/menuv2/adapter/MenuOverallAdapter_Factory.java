/*
 * Builds a MenuOverallAdapter in two steps: the constructor receives only the Activity, and the
 * PreferencesHelper is then written into a field through MenuOverallAdapter_MembersInjector.
 */
package vn.lordarel.cashiers.ui.menuv2.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class MenuOverallAdapter_Factory implements Factory<MenuOverallAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public MenuOverallAdapter_Factory(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public MenuOverallAdapter get() {
    MenuOverallAdapter instance = newMenuOverallAdapter(activityProvider.get());
    // The preferences field is still unset while the constructor runs, so the adapter's
    // constructor cannot rely on it; it becomes available only after this line.
    MenuOverallAdapter_MembersInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    return instance;
  }

  public static MenuOverallAdapter_Factory create(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MenuOverallAdapter_Factory(activityProvider, preferencesHelperProvider);
  }

  /**
   * Plain construction with no field injection; callers using this directly must set
   * preferencesHelper themselves.
   */
  public static MenuOverallAdapter newMenuOverallAdapter(Activity context) {
    return new MenuOverallAdapter(context);
  }
}

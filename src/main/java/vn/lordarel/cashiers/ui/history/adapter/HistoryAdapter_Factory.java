/*
 * Builds a HistoryAdapter in two steps. First the constructor receives the Activity from
 * activityProvider. Then HistoryAdapter_MembersInjector writes the preferences helper into the new
 * adapter before it is returned. newHistoryAdapter performs only the first step, so its result has
 * mPreferencesHelper unset.
 */
package vn.lordarel.cashiers.ui.history.adapter;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class HistoryAdapter_Factory implements Factory<HistoryAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public HistoryAdapter_Factory(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.activityProvider = activityProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  @Override
  public HistoryAdapter get() {
    HistoryAdapter instance = new HistoryAdapter(activityProvider.get());
    // The field is written only after construction, so the HistoryAdapter constructor cannot rely
    // on mPreferencesHelper.
    HistoryAdapter_MembersInjector.injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    return instance;
  }

  public static HistoryAdapter_Factory create(Provider<Activity> activityProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new HistoryAdapter_Factory(activityProvider, mPreferencesHelperProvider);
  }

  /**
   * Skips field injection; the caller must set mPreferencesHelper before the adapter uses it.
   */
  public static HistoryAdapter newHistoryAdapter(Activity activity) {
    return new HistoryAdapter(activity);
  }
}

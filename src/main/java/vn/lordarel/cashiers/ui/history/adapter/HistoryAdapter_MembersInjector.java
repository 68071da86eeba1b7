/*
 * Sets the mPreferencesHelper field on an existing HistoryAdapter, fetching the value from the
 * stored provider on every injectMembers call. HistoryAdapter_Factory uses the same static setter
 * right after construction, so both paths write the field the same way.
 */
package vn.lordarel.cashiers.ui.history.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class HistoryAdapter_MembersInjector implements MembersInjector<HistoryAdapter> {
  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public HistoryAdapter_MembersInjector(
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  public static MembersInjector<HistoryAdapter> create(
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new HistoryAdapter_MembersInjector(mPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(HistoryAdapter instance) {
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
  }

  public static void injectMPreferencesHelper(HistoryAdapter instance,
      PreferencesHelper mPreferencesHelper) {
    // Overwrites any earlier value; a null argument is stored unchanged.
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}

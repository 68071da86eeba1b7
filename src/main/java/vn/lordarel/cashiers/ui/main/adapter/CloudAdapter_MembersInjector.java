/*
 * Fills the preferences helper field of a CloudAdapter that already exists. injectMembers takes
 * one helper from the stored provider and passes it to the static setter. CloudAdapter_Factory
 * also calls that setter directly, right after construction.
 */
package vn.lordarel.cashiers.ui.main.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CloudAdapter_MembersInjector implements MembersInjector<CloudAdapter> {
  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public CloudAdapter_MembersInjector(
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  public static MembersInjector<CloudAdapter> create(
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new CloudAdapter_MembersInjector(mPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(CloudAdapter instance) {
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
  }

  public static void injectMPreferencesHelper(CloudAdapter instance,
      PreferencesHelper mPreferencesHelper) {
    // The plain field write needs the field to be non-private and non-final; a null helper is
    // stored as is.
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}

/*
 * Writes a PreferencesHelper into an already built CloudAdapter by direct field assignment, which
 * requires mPreferencesHelper to be visible from this package.
 */
package vn.lordarel.cashiers.ui.cloud.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CloudAdapter_MembersInjector implements MembersInjector<CloudAdapter> {
  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public CloudAdapter_MembersInjector(Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  public static MembersInjector<CloudAdapter> create(
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new CloudAdapter_MembersInjector(mPreferencesHelperProvider);
  }

  @Override
  public void injectMembers(CloudAdapter instance) {
    // Asks the provider for a value on each call and hands it to the static setter, the same
    // setter CloudAdapter_Factory uses after construction.
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
  }

  public static void injectMPreferencesHelper(CloudAdapter instance,
      PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }
}

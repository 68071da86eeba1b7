/*
 * Fills the preferencesHelper field of an existing CloudDetailAdapter; the field is assigned
 * directly, so it cannot be private.
 */
package vn.lordarel.cashiers.ui.cloud.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CloudDetailAdapter_MembersInjector implements MembersInjector<CloudDetailAdapter> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public CloudDetailAdapter_MembersInjector(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<CloudDetailAdapter> create(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new CloudDetailAdapter_MembersInjector(preferencesHelperProvider);
  }

  @Override
  public void injectMembers(CloudDetailAdapter instance) {
    // The helper is resolved when injectMembers runs, not when this injector is built, so each
    // call gets whatever the provider returns at that moment.
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  /**
   * Static so that CloudDetailAdapter_Factory can reuse it without an injector instance.
   */
  public static void injectPreferencesHelper(CloudDetailAdapter instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}

/*
 * Fills the preferences helper field of a GroupAdapterV2 that already exists. injectMembers takes
 * one helper from the stored provider and passes it to the static setter. GroupAdapterV2_Factory
 * also calls that setter directly after it builds an adapter.
 */
package vn.lordarel.cashiers.ui.main.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class GroupAdapterV2_MembersInjector implements MembersInjector<GroupAdapterV2> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public GroupAdapterV2_MembersInjector(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<GroupAdapterV2> create(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new GroupAdapterV2_MembersInjector(preferencesHelperProvider);
  }

  @Override
  public void injectMembers(GroupAdapterV2 instance) {
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPreferencesHelper(GroupAdapterV2 instance,
      PreferencesHelper preferencesHelper) {
    // The plain assignment needs the field to be non-private and non-final; a null helper is
    // stored without any check.
    instance.preferencesHelper = preferencesHelper;
  }
}

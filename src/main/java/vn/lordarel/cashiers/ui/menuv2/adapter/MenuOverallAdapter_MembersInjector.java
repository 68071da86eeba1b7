/*
 * Writes a PreferencesHelper into a MenuOverallAdapter's preferencesHelper field, either through
 * injectMembers with a provider or through the static injectPreferencesHelper, which
 * MenuOverallAdapter_Factory calls right after construction.
 */
package vn.lordarel.cashiers.ui.menuv2.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class MenuOverallAdapter_MembersInjector implements MembersInjector<MenuOverallAdapter> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public MenuOverallAdapter_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<MenuOverallAdapter> create(
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MenuOverallAdapter_MembersInjector(preferencesHelperProvider);
  }

  @Override
  public void injectMembers(MenuOverallAdapter instance) {
    // get() runs once per injection, so an adapter injected twice may receive two different
    // helpers if the provider does not reuse one.
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectPreferencesHelper(MenuOverallAdapter instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}

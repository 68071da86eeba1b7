/*
 * Puts a MenuOverallPresenter into a MenuOverallFragment. injectMembers asks the stored provider
 * for one presenter on each call and passes it to injectPresenter, which writes it straight into
 * the fragment's presenter field.
 */
package vn.lordarel.cashiers.ui.edit.menu.overall;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuOverallFragment_MembersInjector implements MembersInjector<MenuOverallFragment> {
  private final Provider<MenuOverallPresenter> presenterProvider;

  public MenuOverallFragment_MembersInjector(Provider<MenuOverallPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static entry point that only wraps the given provider, which is not called until injectMembers
   * runs.
   */
  public static MembersInjector<MenuOverallFragment> create(
      Provider<MenuOverallPresenter> presenterProvider) {
    return new MenuOverallFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MenuOverallFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MenuOverallFragment instance,
      MenuOverallPresenter presenter) {
    instance.presenter = presenter;
  }
}

/*
 * Fills the two injected fields of a MenuOverAllPage, its menu overall adapter and its event bus.
 * injectMembers takes one value from each stored provider, adapter first and bus second, and
 * assigns them through the static inject methods. Those methods can also be called on their own to
 * set a single field.
 */
package vn.lordarel.cashiers.ui.edit.menu.page;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.edit.menu.adapter.MenuOverallAdapter;

public final class MenuOverAllPage_MembersInjector implements MembersInjector<MenuOverAllPage> {
  private final Provider<MenuOverallAdapter> adapterMenuOverallProvider;

  private final Provider<EventBus> busProvider;

  public MenuOverAllPage_MembersInjector(Provider<MenuOverallAdapter> adapterMenuOverallProvider,
      Provider<EventBus> busProvider) {
    this.adapterMenuOverallProvider = adapterMenuOverallProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<MenuOverAllPage> create(
      Provider<MenuOverallAdapter> adapterMenuOverallProvider, Provider<EventBus> busProvider) {
    return new MenuOverAllPage_MembersInjector(adapterMenuOverallProvider, busProvider);
  }

  @Override
  public void injectMembers(MenuOverAllPage instance) {
    injectAdapterMenuOverall(instance, adapterMenuOverallProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectAdapterMenuOverall(MenuOverAllPage instance,
      MenuOverallAdapter adapterMenuOverall) {
    instance.adapterMenuOverall = adapterMenuOverall;
  }

  /**
   * Writes the bus field directly, so that field cannot be private.
   */
  public static void injectBus(MenuOverAllPage instance, EventBus bus) {
    instance.bus = bus;
  }
}

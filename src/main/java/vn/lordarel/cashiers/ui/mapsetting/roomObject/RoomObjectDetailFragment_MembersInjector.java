/*
 * Sets a RoomObjectDetailFragment's presenter and bus fields from providers. The presenter type is
 * imported from the mapsetting.detail package rather than this fragment's own package, so it is
 * the same RoomObjectDetailPresenter that RoomObjectDetailPresenter_Factory builds.
 */
package vn.lordarel.cashiers.ui.mapsetting.roomObject;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.mapsetting.detail.RoomObjectDetailPresenter;

public final class RoomObjectDetailFragment_MembersInjector implements MembersInjector<RoomObjectDetailFragment> {
  private final Provider<RoomObjectDetailPresenter> presenterProvider;

  private final Provider<EventBus> busProvider;

  public RoomObjectDetailFragment_MembersInjector(
      Provider<RoomObjectDetailPresenter> presenterProvider, Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<RoomObjectDetailFragment> create(
      Provider<RoomObjectDetailPresenter> presenterProvider, Provider<EventBus> busProvider) {
    return new RoomObjectDetailFragment_MembersInjector(presenterProvider, busProvider);
  }

  @Override
  public void injectMembers(RoomObjectDetailFragment instance) {
    // Each provider is asked once per injection, presenter first, so if the presenter provider
    // throws, bus is left unset.
    injectPresenter(instance, presenterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectPresenter(RoomObjectDetailFragment instance,
      RoomObjectDetailPresenter presenter) {
    // Writes the field directly, so the fragment's presenter field must stay visible from this
    // package.
    instance.presenter = presenter;
  }

  public static void injectBus(RoomObjectDetailFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}

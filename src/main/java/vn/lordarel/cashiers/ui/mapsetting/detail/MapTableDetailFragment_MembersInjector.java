/*
 * Fills a MapTableDetailFragment's presenter and bus fields from two providers, taking a fresh
 * value from each provider on every injectMembers call. The static inject methods do the plain
 * field writes, so any caller holding the values can use them directly, and create only wraps the
 * constructor.
 */
package vn.lordarel.cashiers.ui.mapsetting.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MapTableDetailFragment_MembersInjector implements MembersInjector<MapTableDetailFragment> {
  private final Provider<MapTableDetailPresenter> presenterProvider;

  private final Provider<EventBus> busProvider;

  public MapTableDetailFragment_MembersInjector(Provider<MapTableDetailPresenter> presenterProvider,
      Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<MapTableDetailFragment> create(
      Provider<MapTableDetailPresenter> presenterProvider, Provider<EventBus> busProvider) {
    return new MapTableDetailFragment_MembersInjector(presenterProvider, busProvider);
  }

  @Override
  public void injectMembers(MapTableDetailFragment instance) {
    // Presenter is set before bus, and each get() runs at injection time, so a provider that
    // builds new objects gives each fragment its own presenter.
    injectPresenter(instance, presenterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectPresenter(MapTableDetailFragment instance,
      MapTableDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBus(MapTableDetailFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}

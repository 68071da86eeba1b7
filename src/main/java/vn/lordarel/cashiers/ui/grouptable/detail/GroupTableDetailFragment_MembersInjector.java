/*
 * Sets the adapter, presenter and event bus fields of a GroupTableDetailFragment that already
 * exists, taking each value from its own Provider. The constructor and create both just store the
 * three providers, and none is called until injectMembers. injectMembers then fetches one value
 * from each provider, in the order adapter, presenter, bus, and passes it to the matching static
 * setter. The setters can also be called directly with ready values, skipping the providers.
 */
package vn.lordarel.cashiers.ui.grouptable.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.grouptable.adapter.GroupTableDetailAdapter;

public final class GroupTableDetailFragment_MembersInjector implements MembersInjector<GroupTableDetailFragment> {
  private final Provider<GroupTableDetailAdapter> adapterProvider;

  private final Provider<GroupTableDetailPresenter> presenterProvider;

  private final Provider<EventBus> busProvider;

  public GroupTableDetailFragment_MembersInjector(
      Provider<GroupTableDetailAdapter> adapterProvider,
      Provider<GroupTableDetailPresenter> presenterProvider, Provider<EventBus> busProvider) {
    this.adapterProvider = adapterProvider;
    this.presenterProvider = presenterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<GroupTableDetailFragment> create(
      Provider<GroupTableDetailAdapter> adapterProvider,
      Provider<GroupTableDetailPresenter> presenterProvider, Provider<EventBus> busProvider) {
    return new GroupTableDetailFragment_MembersInjector(adapterProvider, presenterProvider, busProvider);
  }

  @Override
  public void injectMembers(GroupTableDetailFragment instance) {
    // get() runs again on every injectMembers call, so whether two fragments share an adapter
    // depends on how the provider is bound.
    injectAdapter(instance, adapterProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectAdapter(GroupTableDetailFragment instance,
      GroupTableDetailAdapter adapter) {
    // Plain field write with no check: a null from the provider is stored as is, and any earlier
    // value is overwritten.
    instance.adapter = adapter;
  }

  public static void injectPresenter(GroupTableDetailFragment instance,
      GroupTableDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBus(GroupTableDetailFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}

/*
 * Sets the presenter, adapter and event bus fields of a GroupTableOverallFragment that already
 * exists, taking each value from its own Provider. The constructor and create both just store the
 * providers, and none is called before injectMembers. injectMembers fetches one value from each
 * provider and passes it to the matching static setter, which writes the field directly. The
 * setters can also be called directly with ready values.
 */
package vn.lordarel.cashiers.ui.grouptable.overall;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.grouptable.adapter.GroupTableAdapter;

public final class GroupTableOverallFragment_MembersInjector implements MembersInjector<GroupTableOverallFragment> {
  private final Provider<GroupTableOverallPresenter> presenterProvider;

  private final Provider<GroupTableAdapter> adapterProvider;

  private final Provider<EventBus> busProvider;

  public GroupTableOverallFragment_MembersInjector(
      Provider<GroupTableOverallPresenter> presenterProvider,
      Provider<GroupTableAdapter> adapterProvider, Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<GroupTableOverallFragment> create(
      Provider<GroupTableOverallPresenter> presenterProvider,
      Provider<GroupTableAdapter> adapterProvider, Provider<EventBus> busProvider) {
    return new GroupTableOverallFragment_MembersInjector(presenterProvider, adapterProvider, busProvider);
  }

  @Override
  public void injectMembers(GroupTableOverallFragment instance) {
    // Presenter comes before adapter here, unlike the detail fragment's injector; no setter reads
    // another field, so the order does not change the result.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectPresenter(GroupTableOverallFragment instance,
      GroupTableOverallPresenter presenter) {
    // Plain field write: a null from the provider is stored as is, and a repeated injection
    // replaces the earlier value.
    instance.presenter = presenter;
  }

  public static void injectAdapter(GroupTableOverallFragment instance,
      GroupTableAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectBus(GroupTableOverallFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}

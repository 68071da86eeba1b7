/*
 * Sets a ComboDetailFragment's presenter, adapter and event bus fields from three providers held
 * since construction. injectMembers takes one value from each provider and passes it to the
 * matching static setter, in the order presenter, adapter, bus. The setters are public and static,
 * so each can also be called alone.
 */
package vn.lordarel.cashiers.ui.edit.combomenu.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.edit.combomenu.adapter.ComboMenuAdapter;

public final class ComboDetailFragment_MembersInjector implements MembersInjector<ComboDetailFragment> {
  private final Provider<ComboDetailPresenter> presenterProvider;

  private final Provider<ComboMenuAdapter> adapterProvider;

  private final Provider<EventBus> busProvider;

  public ComboDetailFragment_MembersInjector(Provider<ComboDetailPresenter> presenterProvider,
      Provider<ComboMenuAdapter> adapterProvider, Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<ComboDetailFragment> create(
      Provider<ComboDetailPresenter> presenterProvider, Provider<ComboMenuAdapter> adapterProvider,
      Provider<EventBus> busProvider) {
    return new ComboDetailFragment_MembersInjector(presenterProvider, adapterProvider, busProvider);
  }

  @Override
  public void injectMembers(ComboDetailFragment instance) {
    // If a provider's get() throws, the fields after it in this order stay unset; for example, a
    // failing adapter provider leaves bus unset after the presenter has already been assigned.
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectPresenter(ComboDetailFragment instance,
      ComboDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(ComboDetailFragment instance, ComboMenuAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectBus(ComboDetailFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}

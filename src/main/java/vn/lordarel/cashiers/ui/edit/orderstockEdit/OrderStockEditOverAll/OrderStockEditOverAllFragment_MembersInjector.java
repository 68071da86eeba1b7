/*
 * Injects three members into an OrderStockEditOverAllFragment: its presenter, an event bus and an
 * OrderStockEditOAdapter. injectMembers asks each stored provider for one value, in the order
 * presenter, bus, adapter, and assigns each through its own static method. None of these methods
 * checks for an already set value, so calling injectMembers twice replaces all three fields with
 * fresh provider results.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEditOverAll;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.edit.orderstockEdit.adapter.OrderStockEditOAdapter;

public final class OrderStockEditOverAllFragment_MembersInjector
    implements MembersInjector<OrderStockEditOverAllFragment> {
  private final Provider<OrderStockEditOPresenter> presenterProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<OrderStockEditOAdapter> adapterProvider;

  /**
   * Parameters come in the order presenter, bus, adapter. This differs from
   * MenuOverAllPage_MembersInjector's adapter-then-bus order, so arguments must be matched by type
   * rather than copied between the two.
   */
  public OrderStockEditOverAllFragment_MembersInjector(
      Provider<OrderStockEditOPresenter> presenterProvider,
      Provider<EventBus> busProvider, Provider<OrderStockEditOAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.busProvider = busProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<OrderStockEditOverAllFragment> create(
      Provider<OrderStockEditOPresenter> presenterProvider,
      Provider<EventBus> busProvider,
      Provider<OrderStockEditOAdapter> adapterProvider) {
    return new OrderStockEditOverAllFragment_MembersInjector(presenterProvider,
                                                             busProvider,
                                                             adapterProvider);
  }

  @Override
  public void injectMembers(OrderStockEditOverAllFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectBus(instance, busProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectPresenter(OrderStockEditOverAllFragment instance,
      OrderStockEditOPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBus(OrderStockEditOverAllFragment instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectAdapter(OrderStockEditOverAllFragment instance,
      OrderStockEditOAdapter adapter) {
    instance.adapter = adapter;
  }
}

/*
 * Fills the presenter, adapter and bus fields of an InventoryListFragment that already exists,
 * using three providers each time injectMembers runs. The adapter it hands over is an
 * InventoryAdapter; when InventoryAdapter_Factory backs that provider, the adapter arrives with
 * its preferences helper already set. The static setters assign the fields directly, so those
 * fields must be visible within this package.
 */
package vn.lordarel.cashiers.ui.inventoryv2.fragment.overall;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.inventoryv2.adapter.InventoryAdapter;

public final class InventoryListFragment_MembersInjector implements MembersInjector<InventoryListFragment> {
  private final Provider<InventoryListPresenter> presenterProvider;

  private final Provider<InventoryAdapter> adapterProvider;

  private final Provider<EventBus> busProvider;

  public InventoryListFragment_MembersInjector(
      Provider<InventoryListPresenter> presenterProvider, Provider<InventoryAdapter> adapterProvider,
      Provider<EventBus> busProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<InventoryListFragment> create(
      Provider<InventoryListPresenter> presenterProvider, Provider<InventoryAdapter> adapterProvider,
      Provider<EventBus> busProvider) {
    return new InventoryListFragment_MembersInjector(presenterProvider, adapterProvider, busProvider);
  }

  /**
   * The order here is presenter, adapter, bus. Each assignment is independent of the others, so
   * the order does not change the values stored.
   */
  @Override
  public void injectMembers(InventoryListFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectPresenter(InventoryListFragment instance,
      InventoryListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(InventoryListFragment instance, InventoryAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectBus(InventoryListFragment instance, EventBus bus) {
    instance.bus = bus;
  }
}

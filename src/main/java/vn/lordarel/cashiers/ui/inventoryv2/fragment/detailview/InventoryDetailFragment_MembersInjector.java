/*
 * Populates the presenter, bus and adapter fields of an InventoryDetailFragment that already
 * exists, drawing one value from each provider per injectMembers call. Nothing here constructs the
 * fragment; it only receives its dependencies afterwards. The static inject methods can also be
 * called one at a time to set a single field and leave the others untouched.
 */
package vn.lordarel.cashiers.ui.inventoryv2.fragment.detailview;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.ui.inventoryv2.adapter.InventoryDetailViewAdapter;

public final class InventoryDetailFragment_MembersInjector implements MembersInjector<InventoryDetailFragment> {
  private final Provider<InventoryDetailPresenter> presenterProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<InventoryDetailViewAdapter> adapterProvider;

  public InventoryDetailFragment_MembersInjector(
      Provider<InventoryDetailPresenter> presenterProvider, Provider<EventBus> busProvider,
      Provider<InventoryDetailViewAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.busProvider = busProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<InventoryDetailFragment> create(
      Provider<InventoryDetailPresenter> presenterProvider, Provider<EventBus> busProvider,
      Provider<InventoryDetailViewAdapter> adapterProvider) {
    return new InventoryDetailFragment_MembersInjector(presenterProvider, busProvider, adapterProvider);
  }

  /**
   * Fields are set in the order presenter, bus, adapter. The fragment holds none of them until
   * this method runs, so any code that reads them must run after injection.
   */
  @Override
  public void injectMembers(InventoryDetailFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectBus(instance, busProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectPresenter(InventoryDetailFragment instance,
      InventoryDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBus(InventoryDetailFragment instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectAdapter(InventoryDetailFragment instance,
      InventoryDetailViewAdapter adapter) {
    instance.adapter = adapter;
  }
}

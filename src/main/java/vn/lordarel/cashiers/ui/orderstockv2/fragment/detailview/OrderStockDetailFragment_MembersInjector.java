/*
 * Sets four fields on an existing v2 OrderStockDetailFragment: presenter, greenrobot EventBus,
 * PreferencesHelper and an OrderStockDetailViewAdapter. injectMembers fetches each one from its
 * provider and writes them in that fixed order through the public static inject methods. Those
 * methods can also be called alone to set a single field. The adapter type is
 * OrderStockDetailViewAdapter, not OrderStockDetailAdapter.
 */
package vn.lordarel.cashiers.ui.orderstockv2.fragment.detailview;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import vn.lordarel.cashiers.data.local.PreferencesHelper;
import vn.lordarel.cashiers.ui.orderstockv2.adapter.OrderStockDetailViewAdapter;

public final class OrderStockDetailFragment_MembersInjector implements MembersInjector<OrderStockDetailFragment> {
  private final Provider<OrderStockDetailPresenter> presenterProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<OrderStockDetailViewAdapter> adapterProvider;

  public OrderStockDetailFragment_MembersInjector(
      Provider<OrderStockDetailPresenter> presenterProvider, Provider<EventBus> busProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<OrderStockDetailViewAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.busProvider = busProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<OrderStockDetailFragment> create(
      Provider<OrderStockDetailPresenter> presenterProvider, Provider<EventBus> busProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<OrderStockDetailViewAdapter> adapterProvider) {
    return new OrderStockDetailFragment_MembersInjector(presenterProvider, busProvider, mPreferencesHelperProvider, adapterProvider);
  }

  /**
   * Fields are written after the fragment is constructed, so its constructor cannot see any of
   * them. Every call fetches all four providers again.
   */
  @Override
  public void injectMembers(OrderStockDetailFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    // The bus is only stored here. Whether and when the fragment registers with it is up to the
    // fragment.
    injectBus(instance, busProvider.get());
    injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectPresenter(OrderStockDetailFragment instance,
      OrderStockDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBus(OrderStockDetailFragment instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectMPreferencesHelper(OrderStockDetailFragment instance,
      PreferencesHelper mPreferencesHelper) {
    instance.mPreferencesHelper = mPreferencesHelper;
  }

  /**
   * Direct field write, so the fragment's adapter field must be accessible from this package.
   */
  public static void injectAdapter(OrderStockDetailFragment instance,
      OrderStockDetailViewAdapter adapter) {
    instance.adapter = adapter;
  }
}

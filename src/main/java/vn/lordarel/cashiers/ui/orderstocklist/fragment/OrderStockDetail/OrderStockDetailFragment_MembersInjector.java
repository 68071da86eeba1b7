/*
 * Fills the two injectable fields of an already constructed orderstocklist
 * OrderStockDetailFragment. injectMembers pulls one object from each provider, presenter first and
 * then adapter, and writes them straight into the fragment. The public static inject methods
 * perform the same single-field writes without providers. The presenter type is imported from the
 * orderstock package rather than from orderstocklist.
 */
package vn.lordarel.cashiers.ui.orderstocklist.fragment.OrderStockDetail;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.ui.orderstock.fragment.OrderStockDetail.OrderStockDetailPresenter;
import vn.lordarel.cashiers.ui.orderstocklist.adapter.OrderStockDetailAdapter;

public final class OrderStockDetailFragment_MembersInjector implements MembersInjector<OrderStockDetailFragment> {
  private final Provider<OrderStockDetailPresenter> presenterProvider;

  private final Provider<OrderStockDetailAdapter> adapterProvider;

  public OrderStockDetailFragment_MembersInjector(
      Provider<OrderStockDetailPresenter> presenterProvider,
      Provider<OrderStockDetailAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<OrderStockDetailFragment> create(
      Provider<OrderStockDetailPresenter> presenterProvider,
      Provider<OrderStockDetailAdapter> adapterProvider) {
    return new OrderStockDetailFragment_MembersInjector(presenterProvider, adapterProvider);
  }

  /**
   * This runs on an existing fragment, so both fields are written only after its constructor has
   * finished. Each call asks both providers again, and what it receives depends on their scoping.
   */
  @Override
  public void injectMembers(OrderStockDetailFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  /**
   * The assignment reaches instance.presenter directly, so that field cannot be private in the
   * fragment.
   */
  public static void injectPresenter(
      OrderStockDetailFragment instance, OrderStockDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(
      OrderStockDetailFragment instance, OrderStockDetailAdapter adapter) {
    instance.adapter = adapter;
  }
}

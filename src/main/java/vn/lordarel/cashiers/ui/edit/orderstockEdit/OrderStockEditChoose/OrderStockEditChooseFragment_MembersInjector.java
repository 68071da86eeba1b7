/*
 * Assigns an OrderStockEditChoosePresenter to an OrderStockEditChooseFragment. The presenter is
 * imported from the orderstockEdit.fragment package, so the two classes share a folder name but
 * not a package. injectMembers fetches one presenter per call and writes it through
 * injectPresenter.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEditChoose;

import dagger.MembersInjector;

import javax.inject.Provider;

import vn.lordarel.cashiers.ui.edit.orderstockEdit.fragment.OrderStockEditChoose.OrderStockEditChoosePresenter;

public final class OrderStockEditChooseFragment_MembersInjector
    implements MembersInjector<OrderStockEditChooseFragment> {
  private final Provider<OrderStockEditChoosePresenter> presenterProvider;

  public OrderStockEditChooseFragment_MembersInjector(
      Provider<OrderStockEditChoosePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OrderStockEditChooseFragment> create(
      Provider<OrderStockEditChoosePresenter> presenterProvider) {
    return new OrderStockEditChooseFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OrderStockEditChooseFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Sets the field directly, so the fragment's presenter field cannot be private.
   */
  public static void injectPresenter(OrderStockEditChooseFragment instance,
      OrderStockEditChoosePresenter presenter) {
    instance.presenter = presenter;
  }
}

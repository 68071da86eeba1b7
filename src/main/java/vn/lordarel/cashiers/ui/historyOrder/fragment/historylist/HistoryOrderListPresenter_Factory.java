/*
 * Produces HistoryOrderListPresenter objects, each built from a Context and a DataManager supplied
 * by separate providers.
 */
package vn.lordarel.cashiers.ui.historyOrder.fragment.historylist;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class HistoryOrderListPresenter_Factory implements Factory<HistoryOrderListPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> mDataManagerProvider;

  public HistoryOrderListPresenter_Factory(
      Provider<Context> contextProvider, Provider<DataManager> mDataManagerProvider) {
    this.contextProvider = contextProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HistoryOrderListPresenter get() {
    return new HistoryOrderListPresenter(contextProvider.get(), mDataManagerProvider.get());
  }

  public static HistoryOrderListPresenter_Factory create(
      Provider<Context> contextProvider, Provider<DataManager> mDataManagerProvider) {
    return new HistoryOrderListPresenter_Factory(contextProvider, mDataManagerProvider);
  }
}

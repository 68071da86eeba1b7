/*
 * Creates a ChartPresenter on each get() call by passing the data manager from its provider to the
 * constructor. This factory runs no field injection afterwards, and create() wraps a provider in a
 * new factory.
 */
package vn.lordarel.cashiers.ui.main.fragment.chart;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class ChartPresenter_Factory implements Factory<ChartPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public ChartPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ChartPresenter get() {
    return new ChartPresenter(mDataManagerProvider.get());
  }

  public static ChartPresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new ChartPresenter_Factory(mDataManagerProvider);
  }
}

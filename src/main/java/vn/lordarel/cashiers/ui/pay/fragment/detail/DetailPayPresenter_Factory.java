/*
 * Creates a new DetailPayPresenter on each get() call, passing it the DataManager that the stored
 * provider returns at that time.
 */
package vn.lordarel.cashiers.ui.pay.fragment.detail;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class DetailPayPresenter_Factory implements Factory<DetailPayPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public DetailPayPresenter_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public DetailPayPresenter get() {
    // Nothing is cached here; whether presenters share one DataManager depends entirely on the
    // provider given to create or the constructor.
    return new DetailPayPresenter(dataManagerProvider.get());
  }

  public static DetailPayPresenter_Factory create(Provider<DataManager> dataManagerProvider) {
    return new DetailPayPresenter_Factory(dataManagerProvider);
  }
}

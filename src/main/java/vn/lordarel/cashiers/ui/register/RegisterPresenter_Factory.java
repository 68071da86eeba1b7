/*
 * Supplies a new RegisterPresenter for Dagger on each get, built from a DataManager provider.
 */
package vn.lordarel.cashiers.ui.register;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public RegisterPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  /**
   * The DataManager is fetched on every call, so whether presenters share one follows the
   * provider's scope.
   */
  @Override
  public RegisterPresenter get() {
    return new RegisterPresenter(mDataManagerProvider.get());
  }

  public static RegisterPresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new RegisterPresenter_Factory(mDataManagerProvider);
  }
}

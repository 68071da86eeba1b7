/*
 * Builds a CashierSettingPresenter by passing a Context and a DataManager, taken from their
 * providers at call time, to the presenter's constructor.
 */
package vn.lordarel.cashiers.ui.cashiersetting;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class CashierSettingPresenter_Factory implements Factory<CashierSettingPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> mDataManagerProvider;

  public CashierSettingPresenter_Factory(Provider<Context> contextProvider,
      Provider<DataManager> mDataManagerProvider) {
    this.contextProvider = contextProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  /**
   * Each call constructs a new presenter, and it reads both providers only at that moment, not
   * when the factory is made.
   */
  @Override
  public CashierSettingPresenter get() {
    return new CashierSettingPresenter(contextProvider.get(), mDataManagerProvider.get());
  }

  /**
   * Only wraps the two providers; nothing is fetched until get() is called.
   */
  public static CashierSettingPresenter_Factory create(Provider<Context> contextProvider,
      Provider<DataManager> mDataManagerProvider) {
    return new CashierSettingPresenter_Factory(contextProvider, mDataManagerProvider);
  }
}

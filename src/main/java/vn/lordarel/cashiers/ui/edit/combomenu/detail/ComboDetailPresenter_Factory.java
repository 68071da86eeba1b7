/*
 * Creates a new ComboDetailPresenter on every get() call and passes the constructor the Context
 * and the DataManager that the two stored providers return at that moment, in that order.
 */
package vn.lordarel.cashiers.ui.edit.combomenu.detail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class ComboDetailPresenter_Factory implements Factory<ComboDetailPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> mDataManagerProvider;

  public ComboDetailPresenter_Factory(Provider<Context> contextProvider,
      Provider<DataManager> mDataManagerProvider) {
    this.contextProvider = contextProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ComboDetailPresenter get() {
    // Context is fetched before DataManager, so if the context provider throws, the data manager
    // provider is never called.
    return new ComboDetailPresenter(contextProvider.get(), mDataManagerProvider.get());
  }

  public static ComboDetailPresenter_Factory create(Provider<Context> contextProvider,
      Provider<DataManager> mDataManagerProvider) {
    return new ComboDetailPresenter_Factory(contextProvider, mDataManagerProvider);
  }
}

/*
 * Builds CastFlowListOverAllPresenter instances for Dagger by constructor injection alone. get()
 * asks the data manager and context providers for values and passes them straight to the
 * constructor; no fields are set afterwards.
 */
package vn.lordarel.cashiers.ui.castflow.fragment.overall;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class CastFlowListOverAllPresenter_Factory implements Factory<CastFlowListOverAllPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> mContextProvider;

  public CastFlowListOverAllPresenter_Factory(
      Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public CastFlowListOverAllPresenter get() {
    // Arguments are fetched in constructor order, data manager first and then context. A new
    // presenter is made on every call, so any reuse must come from whatever wraps this factory.
    return new CastFlowListOverAllPresenter(mDataManagerProvider.get(), mContextProvider.get());
  }

  public static CastFlowListOverAllPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider) {
    return new CastFlowListOverAllPresenter_Factory(mDataManagerProvider, mContextProvider);
  }
}

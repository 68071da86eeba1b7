/*
 * Builds RewardPointPresenter instances for Dagger from a Context provider and a DataManager
 * provider. create and the constructor only store the providers; each get() reads both and
 * constructs a presenter.
 */
package vn.lordarel.cashiers.ui.rewardPoint;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class RewardPointPresenter_Factory implements Factory<RewardPointPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> mDataManagerProvider;

  public RewardPointPresenter_Factory(Provider<Context> contextProvider,
      Provider<DataManager> mDataManagerProvider) {
    this.contextProvider = contextProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  /**
   * Nothing is cached here: two calls to get() return two separate presenters, each built from
   * whatever the providers return at that moment.
   */
  @Override
  public RewardPointPresenter get() {
    return new RewardPointPresenter(contextProvider.get(), mDataManagerProvider.get());
  }

  public static RewardPointPresenter_Factory create(Provider<Context> contextProvider,
      Provider<DataManager> mDataManagerProvider) {
    return new RewardPointPresenter_Factory(contextProvider, mDataManagerProvider);
  }
}

/*
 * Builds a GroupTableDetailPresenter by calling its constructor with a DataManager and a Context
 * fetched from the two stored providers. Nothing here caches the result, so every get() call
 * constructs a fresh presenter.
 */
package vn.lordarel.cashiers.ui.grouptable.detail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class GroupTableDetailPresenter_Factory implements Factory<GroupTableDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> contextProvider;

  public GroupTableDetailPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<Context> contextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GroupTableDetailPresenter get() {
    // The DataManager is fetched before the Context, matching the constructor's parameter order.
    return new GroupTableDetailPresenter(mDataManagerProvider.get(), contextProvider.get());
  }

  public static GroupTableDetailPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider, Provider<Context> contextProvider) {
    return new GroupTableDetailPresenter_Factory(mDataManagerProvider, contextProvider);
  }
}

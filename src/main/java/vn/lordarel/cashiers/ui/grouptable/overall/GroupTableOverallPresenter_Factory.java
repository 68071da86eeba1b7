/*
 * Builds a GroupTableOverallPresenter by calling its constructor with a DataManager and a Context
 * taken from the two stored providers. No instance is kept, so each get() call returns a new
 * presenter.
 */
package vn.lordarel.cashiers.ui.grouptable.overall;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class GroupTableOverallPresenter_Factory implements Factory<GroupTableOverallPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> contextProvider;

  public GroupTableOverallPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<Context> contextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public GroupTableOverallPresenter get() {
    // Both providers are asked once per get(), DataManager first, in the constructor's parameter
    // order.
    return new GroupTableOverallPresenter(mDataManagerProvider.get(), contextProvider.get());
  }

  public static GroupTableOverallPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider, Provider<Context> contextProvider) {
    return new GroupTableOverallPresenter_Factory(mDataManagerProvider, contextProvider);
  }
}

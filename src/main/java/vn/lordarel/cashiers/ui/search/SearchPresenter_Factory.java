/*
 * Builds a SearchPresenter on demand from a DataManager and a Context, each taken from its
 * provider at the moment get() is called.
 */
package vn.lordarel.cashiers.ui.search;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class SearchPresenter_Factory
    implements Factory<SearchPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> mContextProvider;

  public SearchPresenter_Factory(
      Provider<DataManager> mDataManagerProvider,
      Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Each call constructs a new presenter. The DataManager provider is queried before the Context
   * provider because Java evaluates arguments left to right.
   */
  @Override
  public SearchPresenter get() {
    return new SearchPresenter(mDataManagerProvider.get(), mContextProvider.get());
  }

  public static SearchPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<Context> mContextProvider) {
    return new SearchPresenter_Factory(mDataManagerProvider, mContextProvider);
  }
}

/*
 * Supplies a new SearchOneProductPresenter on each get() call, built from a DataManager and a
 * Context pulled from the two providers captured at construction.
 */
package vn.lordarel.cashiers.ui.searchoneproduct;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class SearchOneProductPresenter_Factory
    implements Factory<SearchOneProductPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<Context> mContextProvider;

  public SearchOneProductPresenter_Factory(
      Provider<DataManager> mDataManagerProvider,
      Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Nothing is cached here, so two calls to get() produce two presenters. Those presenters share a
   * DataManager or Context only if the providers return the same object.
   */
  @Override
  public SearchOneProductPresenter get() {
    return new SearchOneProductPresenter(mDataManagerProvider.get(), mContextProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the same two providers.
   */
  public static SearchOneProductPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<Context> mContextProvider) {
    return new SearchOneProductPresenter_Factory(mDataManagerProvider, mContextProvider);
  }
}

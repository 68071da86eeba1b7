/*
 * Supplies SearchSelfPresenter instances to Dagger. Each get call pulls a DataManager and a
 * Context from the two stored providers and passes them, in that order, to the presenter's
 * constructor, so every call gives a fresh presenter.
 */
package vn.lordarel.cashiers.ui.searchself;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class SearchSelfPresenter_Factory
  implements Factory<SearchSelfPresenter>
{
  private final Provider<Context> mContextProvider;
  private final Provider<DataManager> mDataManagerProvider;

  /**
   * The data manager comes before the context here, the reverse of the field declarations, and
   * create keeps this same order.
   */
  public SearchSelfPresenter_Factory(Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider)
  {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  public static SearchSelfPresenter_Factory create(Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider)
  {
    return new SearchSelfPresenter_Factory(mDataManagerProvider, mContextProvider);
  }

  @Override
  public SearchSelfPresenter get()
  {
    return new SearchSelfPresenter(this.mDataManagerProvider.get(), this.mContextProvider.get());
  }
}

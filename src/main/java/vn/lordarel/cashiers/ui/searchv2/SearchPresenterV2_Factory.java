/*
 * Supplies SearchPresenterV2 instances to Dagger. Every get call pulls a DataManager and a Context
 * from the stored providers and builds a new presenter from them.
 */
package vn.lordarel.cashiers.ui.searchv2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class SearchPresenterV2_Factory
  implements Factory<SearchPresenterV2>
{
  private final Provider<Context> mContextProvider;
  private final Provider<DataManager> mDataManagerProvider;

  /**
   * The data manager provider comes before the context provider, which matches the order the
   * presenter constructor receives them in get.
   */
  public SearchPresenterV2_Factory(Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider)
  {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  public static SearchPresenterV2_Factory create(Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider)
  {
    return new SearchPresenterV2_Factory(mDataManagerProvider, mContextProvider);
  }

  @Override
  public SearchPresenterV2 get()
  {
    return new SearchPresenterV2(this.mDataManagerProvider.get(), this.mContextProvider.get());
  }
}

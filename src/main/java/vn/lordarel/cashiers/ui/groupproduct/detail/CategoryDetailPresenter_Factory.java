/*
 * Supplies CategoryDetailPresenter instances to Dagger: each get() resolves a DataManager and a
 * Context from the held providers and passes both, in that order, to a new presenter's
 * constructor.
 */
package vn.lordarel.cashiers.ui.groupproduct.detail;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class CategoryDetailPresenter_Factory implements Factory<CategoryDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;
  private final Provider<Context> mContextProvider;

  public CategoryDetailPresenter_Factory(Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public CategoryDetailPresenter get() {
    // Providers are queried at call time, so each presenter receives whatever instances the
    // providers return at that moment.
    return new CategoryDetailPresenter(mDataManagerProvider.get(), mContextProvider.get());
  }

  public static CategoryDetailPresenter_Factory create(Provider<DataManager> mDataManagerProvider, Provider<Context> mContextProvider) {
    return new CategoryDetailPresenter_Factory(mDataManagerProvider, mContextProvider);
  }
}

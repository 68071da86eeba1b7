/*
 * Creates a CategoryOverallPresenter on each get() from a DataManager and a Context resolved from
 * the two providers given at construction. create() is the static entry point that wraps those
 * providers.
 */
package vn.lordarel.cashiers.ui.groupproduct.overall;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class CategoryOverallPresenter_Factory implements Factory<CategoryOverallPresenter> {
  private final Provider<DataManager> mDataManagerProvider;
  private final Provider<Context> contextProvider;

  public CategoryOverallPresenter_Factory(Provider<DataManager> mDataManagerProvider, Provider<Context> contextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CategoryOverallPresenter get() {
    // Java evaluates arguments left to right, so the DataManager provider is read before the
    // Context provider, matching the constructor's parameter order.
    return new CategoryOverallPresenter(mDataManagerProvider.get(), contextProvider.get());
  }

  public static CategoryOverallPresenter_Factory create(Provider<DataManager> mDataManagerProvider, Provider<Context> contextProvider) {
    return new CategoryOverallPresenter_Factory(mDataManagerProvider, contextProvider);
  }
}

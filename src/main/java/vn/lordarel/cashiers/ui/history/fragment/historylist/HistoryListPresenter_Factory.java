/*
 * Builds HistoryListPresenter objects from a Context and a DataManager, each taken from its own
 * provider.
 */
package vn.lordarel.cashiers.ui.history.fragment.historylist;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;

public final class HistoryListPresenter_Factory implements Factory<HistoryListPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<DataManager> mDataManagerProvider;

  public HistoryListPresenter_Factory(
      Provider<Context> contextProvider, Provider<DataManager> mDataManagerProvider) {
    this.contextProvider = contextProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HistoryListPresenter get() {
    return new HistoryListPresenter(contextProvider.get(), mDataManagerProvider.get());
  }

  public static HistoryListPresenter_Factory create(
      Provider<Context> contextProvider, Provider<DataManager> mDataManagerProvider) {
    return new HistoryListPresenter_Factory(contextProvider, mDataManagerProvider);
  }
}

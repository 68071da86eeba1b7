/*
 * Builds a MenuOverallPresenter on demand from three providers: a data manager, a preferences
 * helper and a context. Each get call asks every provider once, in that fixed order, and passes
 * the results to the presenter's constructor. Whether those dependencies are shared between
 * presenters depends on the providers, not on this factory.
 */
package vn.lordarel.cashiers.ui.edit.menu.overall;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class MenuOverallPresenter_Factory implements Factory<MenuOverallPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  private final Provider<Context> mContextProvider;

  public MenuOverallPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider, Provider<Context> mContextProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public MenuOverallPresenter get() {
    // Argument order must match the constructor's parameters: data manager, then preferences
    // helper, then context.
    return new MenuOverallPresenter(
        mDataManagerProvider.get(), mPreferencesHelperProvider.get(), mContextProvider.get());
  }

  public static MenuOverallPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider,
      Provider<Context> mContextProvider) {
    return new MenuOverallPresenter_Factory(
        mDataManagerProvider, mPreferencesHelperProvider, mContextProvider);
  }
}

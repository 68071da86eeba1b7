/*
 * Builds MoreActivityPresenter objects under Dagger's Factory contract, keeping providers for the
 * two constructor dependencies rather than the dependencies themselves. Each get() call asks both
 * providers for a value and passes them, data manager first, to a new presenter.
 */
package vn.lordarel.cashiers.ui.voucher;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class MoreActivityPresenter_Factory implements Factory<MoreActivityPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public MoreActivityPresenter_Factory(
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  @Override
  public MoreActivityPresenter get() {
    // A new presenter is built on every call; whether the DataManager and PreferencesHelper are
    // shared between presenters depends only on what their providers return.
    return new MoreActivityPresenter(mDataManagerProvider.get(), mPreferencesHelperProvider.get());
  }

  public static MoreActivityPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new MoreActivityPresenter_Factory(mDataManagerProvider, mPreferencesHelperProvider);
  }
}

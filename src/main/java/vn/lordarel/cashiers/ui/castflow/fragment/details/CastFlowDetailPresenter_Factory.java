/*
 * Creates CastFlowDetailPresenter instances for Dagger in two steps. First it constructs the
 * presenter with a data manager, database helper and context. Then it sets the preferences helper
 * on a field through CastFlowDetailPresenter_MembersInjector. newCastFlowDetailPresenter performs
 * only the constructor step and leaves mPreferencesHelper for the caller to set.
 */
package vn.lordarel.cashiers.ui.castflow.fragment.details;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.DatabaseHelper;
import vn.lordarel.cashiers.data.local.PreferencesHelper;

public final class CastFlowDetailPresenter_Factory implements Factory<CastFlowDetailPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<DatabaseHelper> mDatabaseHelperProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<PreferencesHelper> mPreferencesHelperProvider;

  public CastFlowDetailPresenter_Factory(
      Provider<DataManager> mDataManagerProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider,
      Provider<Context> mContextProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mDatabaseHelperProvider = mDatabaseHelperProvider;
    this.mContextProvider = mContextProvider;
    this.mPreferencesHelperProvider = mPreferencesHelperProvider;
  }

  @Override
  public CastFlowDetailPresenter get() {
    // Constructor arguments are fetched in the order data manager, database helper, context,
    // matching the constructor's parameter list.
    CastFlowDetailPresenter instance = new CastFlowDetailPresenter(
        mDataManagerProvider.get(), mDatabaseHelperProvider.get(), mContextProvider.get());
    // Runs only after the constructor returns, so code inside the presenter's constructor cannot
    // use the injected preferences helper.
    CastFlowDetailPresenter_MembersInjector.injectMPreferencesHelper(instance, mPreferencesHelperProvider.get());
    return instance;
  }

  public static CastFlowDetailPresenter_Factory create(
      Provider<DataManager> mDataManagerProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider,
      Provider<Context> mContextProvider,
      Provider<PreferencesHelper> mPreferencesHelperProvider) {
    return new CastFlowDetailPresenter_Factory(
        mDataManagerProvider, mDatabaseHelperProvider, mContextProvider, mPreferencesHelperProvider);
  }

  /**
   * Builds a presenter from ready values without touching any provider; the preferences helper
   * field is not set here.
   */
  public static CastFlowDetailPresenter newCastFlowDetailPresenter(
      DataManager mDataManager, DatabaseHelper mDatabaseHelper, Context mContext) {
    return new CastFlowDetailPresenter(mDataManager, mDatabaseHelper, mContext);
  }
}

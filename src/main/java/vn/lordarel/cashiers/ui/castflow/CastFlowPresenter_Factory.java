/*
 * Creates a CastFlowPresenter in two steps. get() first calls newCastFlowPresenter with a
 * DataManager and a DatabaseHelper for the constructor. It then sets detatailCastFlowPresenter
 * through CastFlowPresenter_MembersInjector's static helper before returning the presenter.
 * Because that field is filled only after construction, it is still unset while the
 * CastFlowPresenter constructor runs.
 */
package vn.lordarel.cashiers.ui.castflow;

import dagger.internal.Factory;

import javax.inject.Provider;

import vn.lordarel.cashiers.data.DataManager;
import vn.lordarel.cashiers.data.local.DatabaseHelper;
import vn.lordarel.cashiers.ui.castflow.fragment.details.CastFlowDetailPresenter;

public final class CastFlowPresenter_Factory implements Factory<CastFlowPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<DatabaseHelper> mDatabaseHelperProvider;

  /**
   * Used only after construction, to fill the presenter's field rather than as a constructor
   * argument.
   */
  private final Provider<CastFlowDetailPresenter> detatailCastFlowPresenterProvider;

  public CastFlowPresenter_Factory(Provider<DataManager> mDataManagerProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider,
      Provider<CastFlowDetailPresenter> detatailCastFlowPresenterProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mDatabaseHelperProvider = mDatabaseHelperProvider;
    this.detatailCastFlowPresenterProvider = detatailCastFlowPresenterProvider;
  }

  @Override
  public CastFlowPresenter get() {
    CastFlowPresenter instance =
        newCastFlowPresenter(mDataManagerProvider.get(), mDatabaseHelperProvider.get());
    // Must follow construction: until this line runs, detatailCastFlowPresenter is still unset on
    // the new instance.
    CastFlowPresenter_MembersInjector.injectDetatailCastFlowPresenter(instance, detatailCastFlowPresenterProvider.get());
    return instance;
  }

  public static CastFlowPresenter_Factory create(Provider<DataManager> mDataManagerProvider,
      Provider<DatabaseHelper> mDatabaseHelperProvider,
      Provider<CastFlowDetailPresenter> detatailCastFlowPresenterProvider) {
    return new CastFlowPresenter_Factory(mDataManagerProvider, mDatabaseHelperProvider, detatailCastFlowPresenterProvider);
  }

  /**
   * Static path to the two-argument constructor. Unlike get(), it does not set
   * detatailCastFlowPresenter, so callers using it directly must set that field themselves.
   */
  public static CastFlowPresenter newCastFlowPresenter(DataManager mDataManager,
      DatabaseHelper mDatabaseHelper) {
    return new CastFlowPresenter(mDataManager, mDatabaseHelper);
  }
}

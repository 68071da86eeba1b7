/*
 * Presenter for the cloud screen contract, built by constructor injection with a data manager,
 * preferences helper and application context; its attach and detach overrides do nothing beyond
 * calling the base presenter.
 */
package vn.lordarel.cashiers.ui.cloud

import android.content.Context

import javax.inject.Inject

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class CloudPresenter @Inject
constructor(private val mDataManager: DataManager, private val mPreferencesHelper: PreferencesHelper, @ApplicationContext private val mContext: Context) : CloudContract.Presenter() {

    override fun attachView(view: CloudContract.View) {
        super.attachView(view)
    }

    override fun detachView() {
        super.detachView()
    }
}

/*
 * Lists Payoo payments. setAdapter registers the delegate that draws each payment, handing it a
 * callback that takes an Int and a PayResult, and then a load-more delegate. The caller supplies
 * onClick, so this adapter never decides what a tap does. The adapter itself is returned for
 * chaining.
 */
package vn.lordarel.cashiers.ui.payoo.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.payoo.adapter.delegates.PayooOverallDelegate

class PayooOverallAdapter @Inject constructor(
    private val activity: Activity,
    private val dataManager: DataManager,
    private val preferencesHelper: PreferencesHelper
) : BaseRecycleAdapter() {

    fun setAdapter(onClick: (Int, PayResult) -> Unit): PayooOverallAdapter {
        delegateManager.addDelegate(
            PayooOverallDelegate(
                activity,
                dataManager,
                preferencesHelper,
                onClick
            )
        )
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        return this
    }
}

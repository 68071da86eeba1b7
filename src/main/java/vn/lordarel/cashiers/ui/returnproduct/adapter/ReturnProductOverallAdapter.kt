/*
 * Builds the list adapter for the returned-orders overview. listener() registers three delegates
 * on the inherited delegateManager: load-more, a row delegate for ResultReturnProduct that reports
 * taps through the given callback, and a group delegate.
 */
package vn.lordarel.cashiers.ui.returnproduct.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.ui.custom.groupdelegates.GroupReturnProductDelegate
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.returnproduct.adapter.delegate.ReturnProductOverallAdapterDelegate

class ReturnProductOverallAdapter @Inject constructor(private val mActivity: Activity) :
    BaseRecycleAdapter() {

    /**
     * Only the overview row delegate receives itemClick; the load-more and group delegates get
     * just the activity.
     */
    fun listener(itemClick: (requestType: ResultReturnProduct) -> Unit): ReturnProductOverallAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(mActivity))
        delegateManager.addDelegate(ReturnProductOverallAdapterDelegate(mActivity,itemClick))
        delegateManager.addDelegate(GroupReturnProductDelegate(mActivity))
        return this
    }
}

/*
 * Recycler adapter for queued print jobs (QueueDataPrint), with rows bound by a
 * PrintWaitingDelegate from the more-screen package. The click, delete and print callbacks each
 * receive the item's position and its queued data.
 */
package vn.lordarel.cashiers.ui.restaurantV2.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.QueueDataPrint
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.more.adapter.delegate.PrintWaitingDelegate

class PrintWaitingAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {

    fun setListener(clickItem: (Int, QueueDataPrint) -> Unit,
                    deleteItem: (Int, QueueDataPrint) -> Unit,
                    print: (Int, QueueDataPrint) -> Unit): PrintWaitingAdapter {
        // The delegate is added here rather than in the constructor, so setListener has to run
        // before the rows can use these callbacks.
        this.delegateManager.addDelegate(PrintWaitingDelegate(mActivity, clickItem, deleteItem, print ))
        return this
    }
}

/*
 * Adapter that bundles the injected Activity, a return-history flag and seven row callbacks into
 * one SelfAdapterDelegate, which setListener adds to the delegate manager inherited from
 * BaseRecycleAdapter.
 */
package vn.lordarel.cashiers.ui.selforder.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.selforder.adapter.delegates.SelfAdapterDelegate

class SelfAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {

    /**
     * Arguments go to SelfAdapterDelegate in declaration order, so reordering parameters here
     * means reordering them in that constructor call too.
     */
    fun setListener(
        isReturnHistory: Boolean,
        clickItem: (position: Int, item: Product) -> Unit,
        deleteItem: (position: Int, item: Product) -> Unit,
        unitMoreItem: (position: Int, item: Product) -> Unit,
        extraClick: (position: Int, item: Product) -> Unit,
        actionW960: (position: Int, item: Product) -> Unit,
        returnHistory: (position: Int, item: Product) -> Unit,
        printDelete: (position: Product, item: Product) -> Unit
    ): SelfAdapter {
        // A new delegate is added on every call; calling setListener twice leaves two delegates
        // with the manager.
        delegateManager.addDelegate(
            SelfAdapterDelegate(
                mActivity, isReturnHistory, clickItem, deleteItem,
                unitMoreItem, extraClick, actionW960, returnHistory, printDelete
            )
        )
        // Returns the same adapter so setup can be chained right after injection.
        return this
    }

}

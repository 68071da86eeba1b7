/*
 * Recycler adapter for order-stock detail rows. setListener registers the row delegate, which
 * reports size clicks, deletions, actual-count edits and cost edits along with the row's position
 * and item.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.orderstockEdit.adapter.delegate.OrderStockEditODelegate

class OrderStockEditOAdapter @Inject constructor(private val mActivity: Activity):BaseRecycleAdapter(){

    /**
     * Every call adds one more delegate, and the Activity argument, not the injected one, is
     * handed to it. Returns this so the call can be chained.
     */
    fun setListener(mActivity: Activity, clickSize: (Int, OrderStockListDetailResult) -> Unit, deleteItem: (Int, OrderStockListDetailResult) -> Unit, actualCountChange: (Int, Double, OrderStockListDetailResult) -> Unit, costItemChange: (Int, Double, OrderStockListDetailResult) -> Unit): OrderStockEditOAdapter {
        delegateManager.addDelegate(OrderStockEditODelegate(mActivity ,clickSize, deleteItem, actualCountChange, costItemChange))
        return this
    }

}

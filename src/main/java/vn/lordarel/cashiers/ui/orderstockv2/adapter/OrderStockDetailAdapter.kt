/*
 * Builds the adapter for order-stock detail lines by registering one delegate that gets the
 * activity, four callbacks each receiving an Int and a detail item, and the two cost-price
 * permission flags.
 */
package vn.lordarel.cashiers.ui.orderstockv2.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.orderstockv2.adapter.delegate.OrderStockDetailDelegate

class OrderStockDetailAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {
    fun setListener(clickSize: (Int, OrderStockListDetailResult) -> Unit,
                    deleteItem: (Int, OrderStockListDetailResult) -> Unit,
                    editQuantity: (Int, OrderStockListDetailResult) -> Unit,
                    editPrice: (Int, OrderStockListDetailResult) -> Unit,
                    canViewCostPrice: Boolean,
                    canUpdateCostPrice: Boolean): OrderStockDetailAdapter {

        delegateManager.addDelegate(OrderStockDetailDelegate(mActivity, clickSize, deleteItem,
                editQuantity, editPrice, canViewCostPrice, canUpdateCostPrice))

        // Returns itself so setup can chain onto construction; each call adds another delegate.
        return this
    }
}

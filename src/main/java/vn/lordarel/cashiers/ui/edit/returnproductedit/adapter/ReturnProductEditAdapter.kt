/*
 * Builds the adapter for the editable list of returned product lines. listener takes six row
 * callbacks: delete, size, quantity, lot number, expiry date and price. It passes them, in that
 * order, to one ReturnProductEditAdapterDelegate and returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.ResultReturnProductDetail
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.delegate.ReturnProductEditAdapterDelegate

class ReturnProductEditAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {
    /**
     * Each callback gets the adapter position and the bound item. Only one
     * delegate is registered, so every item in this list must match it.
     */
    fun listener(
        deleteItem: (pos: Int, returnProduct: ResultReturnProductDetail) -> Unit
        , clickSize: (pos: Int, returnProduct: ResultReturnProductDetail) -> Unit
        , editQuantity: (pos: Int, returnProduct: ResultReturnProductDetail) -> Unit
        , updateLotNumber: (pos: Int, returnProduct: ResultReturnProductDetail) -> Unit
        , updateExpiryDate: (pos: Int, returnProduct: ResultReturnProductDetail) -> Unit
        , editPrice: (pos: Int, returnProduct: ResultReturnProductDetail) -> Unit
    ): ReturnProductEditAdapter {
        // Unlike the two filter adapters, this one adds no LoadMoreAdapterDelegate, so this list
        // gets no load-more row. The argument order must match the delegate's constructor, because
        // all six callbacks have the same type and a swap would still compile.
        delegateManager.addDelegate(
            ReturnProductEditAdapterDelegate(
                activity,
                deleteItem,
                clickSize,
                editQuantity,
                updateLotNumber,
                updateExpiryDate,
                editPrice
            )
        )
        return this
    }
}

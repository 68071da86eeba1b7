/*
 * Adapter for customer order rows, where all row rendering and clicks are handled by
 * CustomerOderAdapterDelegate. The adapter displays nothing until setListener has registered that
 * delegate.
 */
package vn.lordarel.cashiers.ui.servedV2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.servedV2.adapter.delegate.CustomerOderAdapterDelegate

class ServedCustomerOrderAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {
    /**
     * Every call adds a new delegate instance built from these five callbacks. The method returns
     * this, so it can be chained right after injection.
     */
    fun setListener(deleteClick: ((id: Int, product: Product) -> Unit),
                    layoutClick: ((id: Int, product: Product) -> Unit),
                    extraClick: ((id: Int, product: Product) -> Unit),
                    actionW960: ((id: Int, product: Product) -> Unit),
                    unitMoreItem: ((id: Int, product: Product) -> Unit)
    ): ServedCustomerOrderAdapter {
            delegateManager.addDelegate(CustomerOderAdapterDelegate(
                    mActivity, deleteClick,
                    layoutClick, extraClick, actionW960, unitMoreItem))
        return this
    }
}

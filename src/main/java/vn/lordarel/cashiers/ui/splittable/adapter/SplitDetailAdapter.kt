/*
 * Shows products in a recycler list by registering a split-detail delegate with the base adapter's
 * delegate manager, so that each row can report a changed count for its product.
 */
package vn.lordarel.cashiers.ui.splittable.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.splittable.adapter.delegate.SplitDetailAdapterDelegate

class SplitDetailAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {

    /**
     * Each call adds another delegate built from the activity passed here, not the injected one,
     * and returns this so that it can be chained.
     */
    fun setListener(mActivity: Activity, actualCountChange: (position: Int, value: Double, product: Product) -> Unit): SplitDetailAdapter {
        getDelegateManager().addDelegate(SplitDetailAdapterDelegate(mActivity, actualCountChange))
        return this
    }
}

/*
 * Recycler adapter that shows product promotions alongside a load-more row, and passes item taps
 * to a callback supplied by the caller.
 */
package vn.lordarel.cashiers.ui.promotion.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.promotion.adapter.delegate.PromotionOverallAdapterDelegate

class PromotionOverallAdapter @Inject constructor(
        private val mActivity: Activity
) : BaseRecycleAdapter() {


    /**
     * Delegates are registered only here, so call this once before the list is shown; it returns
     * the adapter so calls can be chained.
     */
    fun listener(itemClick: (ProductPromotion) -> Unit): PromotionOverallAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(mActivity))
        delegateManager.addDelegate(PromotionOverallAdapterDelegate(mActivity, itemClick))
        return this
    }
}

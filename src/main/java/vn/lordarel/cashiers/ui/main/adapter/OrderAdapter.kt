/*
 * Builds a paged adapter for order Result rows by adding a load-more delegate and an
 * OrderAdapterDelegate that forwards row clicks to the caller.
 */
package vn.lordarel.cashiers.ui.main.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Result
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.main.adapter.delegates.OrderAdapterDelegate

class OrderAdapter  @Inject constructor(activity: Activity) : BaseRecycleAdapter() {
    private val mActivity: Activity = activity
    /**
     * Each call adds both delegates again, so call it once per adapter.
     */
    fun listener(listener: (rResultI: Result) -> Unit): OrderAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(mActivity))
        delegateManager.addDelegate(OrderAdapterDelegate(mActivity, listener))
        return this
    }

}

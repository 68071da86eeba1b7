/*
 * Builds the supplier list adapter by registering a load-more delegate and a supplier-row delegate
 * that sends row clicks to the caller's callback.
 */
package vn.lordarel.cashiers.ui.supplier.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.supplier.adapter.delegates.SupplierDelegate

class SupplierAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {
    @Inject
    lateinit var preferencesHelper: PreferencesHelper
    /**
     * Call this only after injection has set preferencesHelper, because reading an unset lateinit
     * property throws. It returns the same adapter so the call can be chained.
     */
    fun setListener(normalClick: (position: Int, result: SupplierResult) -> Unit) : SupplierAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(SupplierDelegate(activity, preferencesHelper, normalClick))
        return this
    }
}

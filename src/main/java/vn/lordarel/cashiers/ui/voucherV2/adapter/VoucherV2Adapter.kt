/*
 * Builds the voucher list adapter: listener registers a load-more delegate and a voucher row
 * delegate on the inherited delegateManager. It forwards the preferences helper and the row click
 * callback, and returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.voucherV2.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.voucherV2.adapter.delegates.VoucherV2AdapterDelegates

class VoucherV2Adapter @Inject constructor(
    private val activity: Activity
) : BaseRecycleAdapter() {

    /**
     * Each call registers both delegates again, so repeated calls leave duplicates in
     * delegateManager.
     */
    fun listener(
        preferencesHelper: PreferencesHelper,
        itemClick: (voucherResult: VoucherResult) -> Unit
    ): VoucherV2Adapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(
            this@VoucherV2Adapter.activity.let {
                VoucherV2AdapterDelegates(
                    it,
                    preferencesHelper,
                    itemClick
                )
            }
        )
        return this
    }
}

/*
 * Builds the voucher list adapter by registering a load-more delegate and a voucher row delegate
 * with the base adapter's delegate manager.
 */
package vn.lordarel.cashiers.ui.voucher.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.voucher.adapter.delegates.VoucherSettingAdapterDelegates

class VoucherSettingAdapter @Inject
constructor(private val activity: Activity, private val preferencesHelper: PreferencesHelper) : BaseRecycleAdapter() {


    // Call this before the adapter is shown. Each call adds both delegates again, and the method
    // returns this for chaining.
    fun listener(itemClick: (VoucherResult) -> Unit): VoucherSettingAdapter {

        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))

        delegateManager.addDelegate(VoucherSettingAdapterDelegates(activity, preferencesHelper, itemClick))

        return this
    }

}

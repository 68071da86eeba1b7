/*
 * Sets up the voucher list by registering a VoucherAdapterDelegate on the inherited
 * delegateManager. It passes the activity, whether the percent option is chosen, and a callback
 * taking a Voucher and a Boolean.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.pay.fragment.adapter.delegates.VoucherAdapterDelegate

class VoucherAdapter @Inject constructor(
    val activity: Activity
) : BaseRecycleAdapter() {

    fun setListener(
        isVoucherPercentChosen: Boolean,
        listener: (Voucher, Boolean) -> Unit
    ): VoucherAdapter {
        delegateManager.addDelegate(
            VoucherAdapterDelegate(
                activity = activity,
                isVoucherPercentChosen = isVoucherPercentChosen,
                listener = listener
            )
        )
        // Returns itself for chaining.
        return this
    }

}

/*
 * Sets up the list of vouchers to remove by registering a VoucherDeleteAdapterDelegate with the
 * activity, a realPrice figure and a callback receiving the tapped Voucher.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.pay.fragment.adapter.delegates.VoucherDeleteAdapterDelegate

class VoucherDeleteAdapter @Inject constructor(
    val activity: Activity
) : BaseRecycleAdapter() {

    fun setListener(
        realPrice: Double,
        listener: (Voucher) -> Unit
    ): VoucherDeleteAdapter {
        // realPrice is passed by value here, so a later price needs another setListener call.
        delegateManager.addDelegate(
            VoucherDeleteAdapterDelegate(
                activity = activity,
                realPrice = realPrice,
                listener = listener
            )
        )
        return this
    }

}

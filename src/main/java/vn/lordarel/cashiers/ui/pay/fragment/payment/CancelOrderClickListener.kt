/*
 * Click listener that asks for confirmation through the activity's basic dialog before anything is
 * deleted.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import android.view.View

import vn.lordarel.cashiers.R
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

internal class CancelOrderClickListener(
    val fragment: PaymentFragment,
    private val activity: BaseActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Nothing is deleted here; CancelOrderConfirmHandler reaches the fragment through this
        // listener's public fragment field.
        activity.showDialogBasic(
            R.string.huy_don_hang,
            R.string.thong_bao_huy_don_hang,
            true,
            R.string.co,
            CancelOrderConfirmHandler(this),
            R.string.khong
        )
    }
}

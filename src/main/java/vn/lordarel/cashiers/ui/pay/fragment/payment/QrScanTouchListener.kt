/*
 * Shows a toast on every touch event, so one tap fires it at least twice; returning true consumes
 * the event, so the view's own click handling never runs.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import android.view.MotionEvent
import android.view.View

import vn.lordarel.cashiers.R
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

internal class QrScanTouchListener(
    private val activity: BaseActivity
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        activity.showToast(R.string.quet_ma_QR_va_doi_thanh_toan, false, 4)
        return true
    }
}

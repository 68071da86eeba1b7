/*
 * Saves the order when the save button is clicked, guarded by a shared flag so that repeated taps
 * cannot start a second save while one is running.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.view.View
import java.util.Date
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.util.extension.convertToTimeZone

internal class SaveClickListener(private val fragment: OrderStockDetailFragment, private val isClick: Ref.BooleanRef) : View.OnClickListener {

    override fun onClick(view: View) {
        // The flag is cleared when the detail list is empty or the save fails, but not after
        // success, because the screen then closes.
        if (!isClick.element) {
            isClick.element = true
            if (fragment.presenter.orderStockListDetail.results.isEmpty()) {
                (fragment.parent as ActivityView).showToast(R.string.vui_long_chon_hang_hoa_phieu_nhap, false, 4)
                isClick.element = false
                return
            }

            // An id of zero or less marks an order that is not yet stored, so only such an order
            // gets a creation time of now.
            if (fragment.mOrderStockResult.id <= 0) {
                fragment.mOrderStockResult.createdDate = Date().convertToTimeZone()
            }
            // Not saved (offline or refused): the guard is reset so the user can save again.
            fragment.presenter.postOrderStock(fragment.mOrderStockResult, { isClick.element = false }) {
                (fragment.parent as ActivityView).showToast(R.string.cap_nhat_du_lieu_thanh_cong, false, 2)
                fragment.parent.onBackPressed()
                fragment.bus.post(BusEvent.ActionOrderStock(fragment.mOrderStockResult))
                fragment.bus.post(BusEvent.ActionReload())
            }
        }
    }
}

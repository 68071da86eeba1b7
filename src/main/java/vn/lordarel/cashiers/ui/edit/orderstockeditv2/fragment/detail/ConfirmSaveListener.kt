package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Date
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.util.extension.convertToTimeZone

class ConfirmSaveListener(
        private val fragment: OrderStockDetailFragment,
        private val dialog: MaterialDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.apply {
            // With no product lines nothing is posted, and the early return also leaves the dialog
            // open.
            if (presenter.orderStockListDetail.results.isEmpty()) {
                parent.showToast(R.string.vui_long_chon_hang_hoa_phieu_nhap, false, 4)
                return
            }
            // An empty document date defaults to now. The created date is set only when id is zero
            // or below.
            if (mOrderStockResult.documentDate == "") mOrderStockResult.documentDate = convertToTimeZone(Date())

            if (mOrderStockResult.id <= 0) mOrderStockResult.createdDate = convertToTimeZone(Date())

            // Status is set before posting so the sent record carries it.
            val statusBefore = mOrderStockResult.status
            mOrderStockResult.status = 2

            // Navigation and bus events run only in the success callback, while the dialog closes
            // right away. A failed post puts the status back, so a later save keeps the order a
            // draft.
            presenter.postOrderStock(mOrderStockResult, { mOrderStockResult.status = statusBefore }) {
                parent.showToast(R.string.cap_nhat_du_lieu_thanh_cong, false, 2)
                parent.onBackPressed()
                bus.post(BusEvent.ActionOrderStock(mOrderStockResult))
                bus.post(BusEvent.ActionReload())
            }
        }
        dialog.dismiss()
    }

}

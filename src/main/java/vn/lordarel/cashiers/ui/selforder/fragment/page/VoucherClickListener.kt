/*
 * Click handler that asks for a voucher code and has the presenter confirm it. It then writes the
 * confirmed discount into the current server event's jsonContent, updates the voucher label and
 * pushes the event again.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import android.view.View
import vn.lordarel.cashiers.util.extension.numberFormat

class VoucherClickListener(private val fragment: PageSelfFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.popupInputVoucher { voucherCode ->
            fragment.presenter.confirmVoucherCode(voucherCode) {
                // A percent voucher sets discountRatio and shows the formatted value with a "%"
                // suffix; otherwise discountValue is set and shown without a suffix. The field not
                // chosen keeps its old value.
                if (it.isPercent) {
                    fragment.mServerEvents.jsonContent.discountRatio = it.value
                    fragment.updateVoucher(it.value.numberFormat() + "%")
                } else {
                    fragment.mServerEvents.jsonContent.discountValue = it.value
                    fragment.updateVoucher(it.value.numberFormat())
                }
                // mIsVnd is always the inverse of isPercent.
                fragment.mIsVnd = !it.isPercent
                fragment.updateCurrentServerEvent()
            }
        }
    }
}

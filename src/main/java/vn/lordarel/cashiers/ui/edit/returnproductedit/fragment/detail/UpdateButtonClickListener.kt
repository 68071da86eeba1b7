/*
 * Saves the edited return. When the presenter holds products, it copies the form's code,
 * description, discount, total and payment, plus the chosen partner and detail lines, into
 * mResultReturnProduct. It then converts that record into an update payload with converted detail
 * entries and sends it through the presenter. On success it posts two bus events, leaves the
 * screen and shows a success toast. On failure, or when no products are loaded, it shows an error
 * toast instead.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.view.View
import android.widget.EditText
import android.widget.TextView
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.ReturnDetail
import vn.lordarel.cashiers.data.model.ReturnProductUpdate
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble

internal class UpdateButtonClickListener(
    private val fragment: ReturnProductEditDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null or empty product list stops the save here, and only the warning toast in the else
        // branch is shown.
        if (!fragment.presenter.listProduct.isNullOrEmpty()) {
            fragment.mResultReturnProduct.code =
                fragment.requireView().findViewById<EditText>(R.id.edt_Code).text.toString()
            // The partner comes from choosePartner, which the customer and invoice listeners set,
            // so whatever partner the record held before is overwritten or cleared.
            if (fragment.choosePartner != null) {
                fragment.mResultReturnProduct.partner = fragment.choosePartner!!
                fragment.mResultReturnProduct.partnerId = fragment.partnerId!!
            } else {
                fragment.mResultReturnProduct.partner = null
                fragment.mResultReturnProduct.partnerId = null
            }
            fragment.mResultReturnProduct.description =
                fragment.requireView().findViewById<EditText>(R.id.edt_Description).text.toString()
            fragment.mResultReturnProduct.discount =
                fragment.requireView().findViewById<EditText>(R.id.edt_Discount).text.toString()
                    .convertTextDecimalToDouble()
            // The total is read back from the tvPayTotal label text rather than computed here, so
            // it is whatever the screen last displayed.
            fragment.mResultReturnProduct.total =
                fragment.requireView().findViewById<TextView>(R.id.tvPayTotal).text.toString()
                    .convertTextDecimalToDouble()
            // The details come from the presenter's returnProductDetail results, copied into a new
            // mutable list.
            fragment.mResultReturnProduct.returnDetails =
                fragment.presenter.returnProductDetail.results.toMutableList()
            fragment.mResultReturnProduct.totalPayment =
                fragment.requireView().findViewById<EditText>(R.id.edt_PaymentValue).text.toString()
                    .convertTextDecimalToDouble()
            // An account id of 0 means no account was chosen
            fragment.mResultReturnProduct.accountId =
                if (fragment.mResultReturnProduct.accountId == 0) {
                    null
                } else {
                    fragment.mResultReturnProduct.accountId
                }
            // Each detail is converted one to one, so details keeps the same count and order as
            // returnDetails.
            val details = mutableListOf<ReturnDetail>()
            fragment.mResultReturnProduct.returnDetails.forEach {
                details.add(it.convertToReturnDetail())
            }
            val resultUpdates = fragment.mResultReturnProduct.convertToResultReturnProductUpdate()
            // The converted list is assigned after the payload is built, overriding any
            // returnDetails that convertToResultReturnProductUpdate set.
            resultUpdates.returnDetails = details

            fragment.presenter.updateReturnProduct(ReturnProductUpdate(resultUpdates)) { success ->
                if (success) {
                    // ActionReturnProduct carries the updated record and ActionReload follows it.
                    // Both are posted before the screen closes and the toast appears.
                    fragment.bus.post(BusEvent.ActionReturnProduct(fragment.mResultReturnProduct))
                    fragment.bus.post(BusEvent.ActionReload())
                    fragment.parent.onBackPressed()
                    (fragment.parent as ActivityView).showToast(
                        fragment.getString(R.string.cap_nhat_du_lieu_thanh_cong),
                        false,
                        2
                    )
                } else {
                    (fragment.parent as ActivityView).showToast(
                        fragment.getString(R.string.thong_bao_loi_cap_nhat_vui_long_cho),
                        false,
                        1
                    )
                }
            }

        } else {
            (fragment.parent as ActivityView).showToast(
                fragment.getString(R.string.vui_long_chon_hang_hoa_phieu_tra),
                false,
                4
            )
        }
    }
}

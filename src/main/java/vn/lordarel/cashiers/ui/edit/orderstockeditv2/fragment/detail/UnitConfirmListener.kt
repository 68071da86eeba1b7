/*
 * Applies the unit picked in a radio dialog to an order line and its product, then calls the
 * action and closes the dialog.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.view.View
import android.widget.RadioGroup
import com.afollestad.materialdialogs.MaterialDialog
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult

class UnitConfirmListener(
        private val detail: OrderStockListDetailResult,
        private val radioGroup: RadioGroup,
        private val action: (OrderStockListDetailResult) -> Unit,
        private val dialog: MaterialDialog
        ): View.OnClickListener {
    override fun onClick(v: View?) {
        // Any checked id but 0 counts as large, including -1, which RadioGroup returns when
        // nothing is checked.
        detail.isLargeUnit = radioGroup.checkedRadioButtonId != 0
        detail.product.isLargeUnit = radioGroup.checkedRadioButtonId != 0
        action.invoke(detail)
        dialog.dismiss()
    }

}

/*
 * On click, records on the detail and on its product whether the large unit was chosen, passes the
 * detail to the action, then dismisses the dialog.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.view.View
import android.widget.RadioGroup

import com.afollestad.materialdialogs.MaterialDialog

import vn.lordarel.cashiers.data.model.ResultReturnProductDetail

internal class UnitSelectListener(
    private val detail: ResultReturnProductDetail,
    private val radioGroup: RadioGroup,
    private val action: (ResultReturnProductDetail) -> Unit,
    private val dialog: MaterialDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any checked id other than 0 counts as the large unit, and the same flag is written to
        // both the detail and its product.
        detail.isLargeUnit = radioGroup.checkedRadioButtonId != 0
        detail.product.isLargeUnit = radioGroup.checkedRadioButtonId != 0
        action.invoke(detail)
        dialog.dismiss()
    }
}

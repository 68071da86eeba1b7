/*
 * Click handler that lists the presenter's partner groups in a multi-choice dialog, preselecting
 * the indices in the shared selectedIndex ref; on apply it stores the new indices and shows the
 * chosen text on btnLimitCustomer.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import android.view.View
import android.widget.Button

import com.afollestad.materialdialogs.MaterialDialog

import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.R

internal class LimitCustomerClickListener(
    private val dialogHost: PriceBookV2Activity,
    private val selectedIndex: Ref.ObjectRef<List<Int>>,
    private val priceBookDialog: MaterialDialog
) : View.OnClickListener
{
    override fun onClick(view: View) {
        // A null name becomes an empty string, so list positions stay aligned with partnerGroup
        // indices.
        var limitCustomerList = dialogHost.presenter.partnerGroup.map { it.name ?: "" }
        dialogHost.showDialogMultiChoice(R.string.nhom_khach_hang, limitCustomerList, selectedIndex.element, false, R.string.ap_dung) { which, text ->
            selectedIndex.element = which.toList()
            val button = priceBookDialog.findViewById<Button>(R.id.btnLimitCustomer)
            button.text = text
        }
    }
}

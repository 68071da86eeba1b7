/*
 * Click handler that validates and submits the new price book. It stops with a toast if the name
 * is blank, if the start or end date is empty, or if the start is after the end. Otherwise it
 * fills in the name and customer groups, calls addNewPriceBook, and dismisses the dialog on
 * success. selectedIndex is the same ref that the customer-group picker writes.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import android.view.View
import android.widget.EditText

import com.afollestad.materialdialogs.MaterialDialog

import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PriceBook
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime

internal class SavePriceBookClickListener(
    private val dialogHost: PriceBookV2Activity,
    private val priceBookDialog: MaterialDialog,
    private val newPriceBook: PriceBook,
    private val selectedIndex: Ref.ObjectRef<List<Int>>
) : View.OnClickListener
{
    override fun onClick(view: View) {

        var edtPriceListName: EditText = priceBookDialog.findViewById(R.id.edtPriceListName)
        if (edtPriceListName.text.isNullOrBlank()) {
            dialogHost.showToast(R.string.vui_long_nhap_du_du_lieu, false, 4)
            return;
        }

        if (newPriceBook.priceBookResult.startDate == "") {
            dialogHost.showToast(R.string.vui_long_nhap_du_du_lieu, false, 4)
            return;
        }

        if (newPriceBook.priceBookResult.endDate == "") {
            dialogHost.showToast(R.string.vui_long_nhap_du_du_lieu, false, 4)
            return;
        }

        var startDate = convertTimeZoneToDateTime(newPriceBook.priceBookResult.startDate)
        var endDate = convertTimeZoneToDateTime(newPriceBook.priceBookResult.endDate)

        // Equal start and end dates pass; only a strictly later start is rejected.
        if (startDate.after(endDate)) {
            dialogHost.showToast(R.string.quy_dinh_thoi_gian_bat_dau, false, 4)
            return;
        }



        newPriceBook.priceBookResult.name = priceBookDialog.findViewById<EditText>(R.id.edtPriceListName).text.toString().trim()
        var customerGroupIds = mutableListOf<Int>()
        // selectedIndex holds positions in partnerGroup, and these are mapped here to group ids; a
        // null id becomes 0.
        for (n in 0..<selectedIndex.element.size) {
            customerGroupIds.add(dialogHost.presenter.partnerGroup.get(selectedIndex.element[n]).id ?: 0)
        }
        // Joins the ids by dropping the brackets from List.toString, so [3, 7] becomes "3, 7"; an
        // empty selection gives an empty string.
        newPriceBook.priceBookResult.limitCustomerGroups = if (customerGroupIds.isEmpty()) "" else customerGroupIds.toString().substring(1, customerGroupIds.toString().length - 1)
        dialogHost.presenter.addNewPriceBook(newPriceBook) { response ->
            dialogHost.showToast(R.string.them_moi_thanh_cong, false, 2)
            priceBookDialog.dismiss()
        }
    }
}

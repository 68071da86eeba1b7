/*
 * Lets the user pick an invoice to base the return on. The chosen invoice feeds two steps. The
 * first asks the presenter for the invoice's products, whose callback replaces the product list
 * and refreshes the detail, count, list and the parent's search state. The second copies the
 * invoice's partner, or its absence, into both the fragment's selection and the return record.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

internal class InvoiceButtonClickListener(
    private val fragment: ReturnProductEditDetailFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.showDialogChooseInvoiceList { invoice ->
            fragment.presenter.getProductInvoice(invoice) { products ->
                fragment.presenter.listProduct = products.toMutableList()

                // The list is stored on the presenter before these refresh calls, so the stored
                // list and the shown count come from the same products.
                fragment.updateReturnProductDetail()
                fragment.showTotalProduct(products.size)
                fragment.handleProductList(products)
                fragment.parent.updateCurrentStateInListSearchProduct()
            }
            // This block sits outside the product callback and does not wait for it, so the
            // customer label may change before the products are shown.
            if (invoice.partnerId != null) {
                fragment.choosePartner = invoice.partner?.convertPartnerOnline()
                fragment.partnerId = invoice.partnerId
                fragment.requireView().findViewById<TextView>(R.id.tvCustomer).text =
                    invoice.partner!!.name
                fragment.mResultReturnProduct.partner = invoice.partner?.convertPartnerOnline()
                fragment.mResultReturnProduct.partnerId = invoice.partnerId
            } else {
                // With no partner on the invoice, the label shows the walk-in customer text and
                // earlier partner fields are cleared.
                fragment.choosePartner = null
                fragment.partnerId = null
                fragment.requireView().findViewById<TextView>(R.id.tvCustomer).text =
                    fragment.getString(R.string.khach_le)
                fragment.mResultReturnProduct.partner = null
                fragment.mResultReturnProduct.partnerId = null
            }
        }
    }
}

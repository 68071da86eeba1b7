/*
 * Renders the summary footer of an invoice for a Result item. It shows subtotal, shipping,
 * discount, VAT, total, amount paid, the names of the payment accounts and any temporary-print
 * entries. bin reads the currency unit and session accounts from PreferencesHelper and writes each
 * amount with that unit appended. It then parses moreAttributes a second time to list the
 * temporary prints; failures in that part are only logged.
 */
package vn.lordarel.cashiers.ui.invoice.adapter.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.MoreAttributes
import vn.lordarel.cashiers.data.model.Result
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class InvoiceDetailBottomDelegate(
    val activity: Activity, private val preferenceHelper: PreferencesHelper
) : AdapterDelegate<List<*>>() {
    /**
     * Matches any entry that is a Result, so this delegate only handles items of that type.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is Result
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = activity.layoutInflater.inflate(R.layout.item_bottom_invoice_detail, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: MutableList<Any>
    ) {
        // payload is ignored, so every update rebinds the whole footer.
        val result = items[position] as Result
        val vh = holder as ViewHolder
        vh.bin(result)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bin(result: Result) {
            // This runs before moreAttributesLocal is read on the next lines.
            result.convertMoreAttributesToObject()
            val currencyUnit = preferenceHelper.getCurrencyUnit()
            val accounts = preferenceHelper.getSessionSetting().accounts
            // If there are no payment methods, the list becomes a single id 0, which is then
            // looked up among the accounts like any other id.
            var paymentMethods =
                result.moreAttributesLocal.paymentMethods?.map { it.accountId } ?: listOf(0)
            var accountName = ""
            // Unknown accounts fall back to cash
            paymentMethods.forEachIndexed { index, i ->
                when (index) {
                    // Every name except the last gets ",\n" after it. Example: ids [1, 5], where
                    // only account 1 exists and is named A, give "A,\n" followed by the fallback
                    // string for id 5.
                    paymentMethods.size - 1 -> accountName +=
                        accounts.firstOrNull { it.id == i }?.name ?: activity.getString(R.string.tien_mat)
                    else -> accountName +=
                        "${accounts.firstOrNull { it.id == i }?.name ?: activity.getString(R.string.tien_mat)},\n"
                }
            }

            view.findViewById<TextView>(R.id.tvSubTotal).text =
                formatPriceTimeDescription(result.subTotal).plus(currencyUnit)
            // shippingCost is converted to Double before formatting. Shipping and VAT get a "+"
            // prefix and the discount gets a "-" prefix.
            view.findViewById<TextView>(R.id.tvShippingCost).text =
                "+${formatPriceTimeDescription(result.shippingCost.toDouble())}".plus(currencyUnit)
            view.findViewById<TextView>(R.id.discountView).text =
                "-${result.discountDisplay}".plus(currencyUnit)
            view.findViewById<TextView>(R.id.tvVat).text =
                "+${formatPriceTimeDescription(result.vat)}".plus(currencyUnit)
            view.findViewById<TextView>(R.id.accountView).text = accountName
            view.findViewById<TextView>(R.id.tvTotal).text =
                "${result.totalDisplay}".plus(currencyUnit)
            view.findViewById<TextView>(R.id.totalPaymentView).text =
                "${result.getTotalPaymentDisplay()}".plus(currencyUnit)
            try {
                // This parses the raw moreAttributes string itself, separately from the
                // moreAttributesLocal used above.
                val moreAttributes = MoreAttributes.convertFromString(result.moreAttributes)
                var listTemporaryPrint = moreAttributes.temporaryPrints

                var dataTemporaryPrint = ""
                listTemporaryPrint.forEachIndexed { index, temporaryPrint ->
                    val createdDate = temporaryPrint.createdDate.convertTimeZoneToString()
                    val tempTotal = temporaryPrint.total.numberFormat()
                    (activity as BaseActivity).handlerMultiUIwh960({
                        dataTemporaryPrint+="⎙ ${activity.getString(R.string.tam_tinh_vao_luc)} $createdDate      $currencyUnit"
                    },{
                        dataTemporaryPrint +="⎙  $createdDate      $tempTotal $currencyUnit"

                    })

                    // Lines are joined with "\n", with none after the last. Example: two prints
                    // give "line1\nline2".
                    if (index < listTemporaryPrint.size - 1) {
                        dataTemporaryPrint += "\n"
                    }
                }

                // An empty list leaves the text empty, which hides the divider and tvProvisional.
                showTemporaryPrint(dataTemporaryPrint.isNotEmpty())
                view.findViewById<TextView>(R.id.tvProvisional).text = dataTemporaryPrint
            } catch (e: Exception) {
                Timber.e(e.message)
            }
        }

        /**
         * The divider and tvProvisional are always shown or hidden together.
         */
        private fun showTemporaryPrint(isShow: Boolean) {
            view.findViewById<View>(R.id.divider).visibility =
                if (isShow) View.VISIBLE else View.GONE

            view.findViewById<TextView>(R.id.tvProvisional).visibility =
                if (!isShow) View.GONE else View.VISIBLE
        }
    }
}

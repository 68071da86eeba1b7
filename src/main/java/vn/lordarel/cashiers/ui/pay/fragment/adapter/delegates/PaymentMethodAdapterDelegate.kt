/*
 * Shows each PaymentMethod item of a mixed RecyclerView list as a row with an account label, an
 * editable paid amount and remove and calculate buttons, and passes every user action out through
 * the constructor callbacks. isForViewType claims only PaymentMethod items, onCreateViewHolder
 * inflates the row layout, and onBindViewHolder hands the item to the holder's bin method. Every
 * callback gets the holder's adapter position plus one. A typed amount is clamped against
 * getBalanceValue for that same index before changeValue receives it.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.PaymentMethod
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.util.extension.numberFormat

class PaymentMethodAdapterDelegate(val activity: Activity,
                                   val accounts: List<Account>,
                                   val accountClick: (Int,PaymentMethod) -> Unit,
                                   val changeValue: (Int, Double) -> Unit,
                                   val displayCalculator: (EditText) -> Unit,
                                   val removeItem: (Int,PaymentMethod) -> Unit,
                                   val calculate: (Int,PaymentMethod) -> Unit,
                                   val getBalanceValue: (Int) ->Double,
                                   val useCalculator: Boolean
) : AdapterDelegate<List<Any>>() {

    /**
     * Taken once from the activity and reused to inflate every row.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.partial_account_payment, parent, false))
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is PaymentMethod
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val vh = holder as ViewHolder
        // The cast depends on isForViewType sending only PaymentMethod items to this delegate.
        vh.bin(items[position] as PaymentMethod)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun  bin(paymentMethod: PaymentMethod ) {
            // The label is the name of the first account whose id equals accountId; if no account
            // matches or that name is null, the tien_mat string resource is shown.
            val accountName = accounts.firstOrNull {
                it.id == paymentMethod.accountId }?.name
                ?: activity.resources.getString(R.string.tien_mat)
            itemView.findViewById<TextView>(R.id.tvAccountsView).text = accountName
            val etMoney = itemView.findViewById<EditText>(R.id.etPaymentPaid)
            // A null value leaves the field empty.
            etMoney.setText(paymentMethod.value?.numberFormat())

            itemView.findViewById<TextView>(R.id.tvAccountsView).setOnClickListener {
                accountClick(adapterPosition+1,paymentMethod)
            }
            if(useCalculator){
                // An inputType of 0 (TYPE_NULL) keeps the soft keyboard from editing the field, so
                // the amount is meant to be entered through displayCalculator.
                itemView.findViewById<EditText>(R.id.etPaymentPaid).inputType = 0
            }
            // A new watcher is built on every bind but only attached while the field has focus, so
            // the setText calls during binding do not reach changeValue.
            val textWatcherDecimal = TextWatcherDecimal(etMoney, 9, onChange = { value ->
                // Clamp the entered amount to the range [0, remaining balance]
                var balanceValue = value
                if (balanceValue < 0) {
                    itemView.findViewById<EditText>(R.id.etPaymentPaid).setText("0")
                    balanceValue = 0.0
                }
                val valueBalanceCurrent = getBalanceValue(adapterPosition + 1)
                if (balanceValue > valueBalanceCurrent) {
                    // Example: with a balance of 50000, typing 80000 rewrites the field to 50000
                    // and reports 50000.
                    itemView.findViewById<EditText>(R.id.etPaymentPaid).setText(valueBalanceCurrent.numberFormat())
                    balanceValue = valueBalanceCurrent
                }
                changeValue(adapterPosition + 1, balanceValue)
            })
            // Attaching on focus and detaching on focus loss keeps at most this bind's watcher
            // listening while the user edits.
            itemView.findViewById<EditText>(R.id.etPaymentPaid).setOnFocusChangeListener { view, hasFocus ->
                val et = (view as EditText)
                if (hasFocus) {
                    et.addTextChangedListener(textWatcherDecimal)
                   displayCalculator(et)
                } else {
                    et.removeTextChangedListener(textWatcherDecimal)
                }
            }
            itemView.findViewById<ImageButton>(R.id.imgRemoveAccount).setOnClickListener {
               // The position plus one and the bound item identify which payment to remove.
               removeItem(adapterPosition + 1, paymentMethod)
            }

            itemView.findViewById<ImageButton>(R.id.imgCalculateAccount).setOnClickListener {
                calculate(adapterPosition + 1, paymentMethod)
            }
        }
    }
}

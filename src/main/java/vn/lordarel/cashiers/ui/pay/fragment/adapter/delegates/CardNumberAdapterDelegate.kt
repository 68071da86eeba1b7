/*
 * Renders Int list entries as tappable card-number labels. isForViewType claims the Int entries,
 * onCreateViewHolder inflates item_card_number into a ViewHolder, and onBindViewHolder formats the
 * number into its TextView. A tap sends the label's displayed text, not the raw Int, to the
 * listener.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.util.extension.numberFormat

class CardNumberAdapterDelegate(
    private val activity: Activity,
    private val listener: (String) -> Unit
) : AdapterDelegate<List<*>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_card_number, parent, false)
        return ViewHolder(view, listener = listener)
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean =
        items[position] is Int

    override fun onBindViewHolder(
        items: List<*>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // The cast holds because this delegate's own onCreateViewHolder built the holder.
        val viewHolder = holder as ViewHolder
        viewHolder.binCardNumber(
            cardNumber = items[position] as Int
        )
    }

    inner class ViewHolder(
        val view: View,
        val listener: (String) -> Unit
    ) : RecyclerView.ViewHolder(view), ChoosePos365ServedV2 {

        private val tvCardNumber = view.findViewById<TextView>(R.id.tvCardNumber)

        fun binCardNumber(
            cardNumber: Int
        ) {
            // Single-digit card numbers are shown with a leading zero
            tvCardNumber.text = if (cardNumber > 9)
                // Numbers above 9 go through numberFormat, so 12 is formatted, while 7 becomes
                // "07".
                numberFormat(cardNumber)
            else "0${cardNumber}"
            tvCardNumber.setOnClickListener {
                // The text is read back, so 7 arrives as "07". The handler is reset on each bind,
                // so a recycled view reports its current number.
                listener.invoke((it as TextView).text.toString())
            }
        }

    }
}

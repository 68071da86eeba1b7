/*
 * Renders order Result items of a mixed list as rows of item_order and reports taps on a row
 * through the itemClick callback. The delegate claims only positions that hold a Result. Each bind
 * sets the status icon, code, total, customer, date and room text. It then parses the order's
 * moreAttributes for temporary prints, shows their count, and colours the total when any print
 * differs from it. The hosting activity must be a BaseActivity, since binding casts it to read
 * preferences. Rows alternate their background colour by adapter position.
 */
package vn.lordarel.cashiers.ui.main.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.MoreAttributes
import vn.lordarel.cashiers.data.model.Result
import vn.lordarel.cashiers.data.model.TemporaryPrint
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class OrderAdapterDelegate(val activity: Activity,
                            private val itemClick: (Result) -> Unit) : AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_order, parent, false)
        return ViewHolder(view, itemClick)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Result
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val viewHolder = holder as ViewHolder
        val orderItem = items[position] as Result
        viewHolder.binOrder(orderItem)
    }


    inner class ViewHolder(  val view: View, val itemClick: (Result) -> Unit): RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<TextView>(R.id.tvCodeView).isSelected = true
            view.findViewById<TextView>(R.id.totalPaymentView).isSelected = true
            view.findViewById<TextView>(R.id.tvPartnerNameView).isSelected = true
            view.findViewById<TextView>(R.id.tvDateView).isSelected = true
            view.findViewById<TextView>(R.id.roomNameAndPosView).isSelected = true
            view.findViewById<TextView>(R.id.accountView).isSelected = true
        }

        fun binOrder(order: Result){

            // Status icon by order status code
            when(order.status){
                // Status codes 0 to 3 each pick an icon; any other value sets none, so a recycled
                // row keeps the icon it already had.
                0 ->{
                    view.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.drawable.ic_order_item_circle)

                }
                1 ->{
                    view.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.drawable.ic_status_order)
                }
                2 ->{
                    view.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.drawable.ic_check_circle_green_24dp)
                }

                3 ->{
                    view.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.drawable.ic_status_cancel)
                }
            }

            view.findViewById<TextView>(R.id.tvCodeView).text = order.code
            view.findViewById<TextView>(R.id.totalPaymentView).text = order.getTotalPaymentDisplay()

            // A partner with an empty name is shown as the khach_le string. Otherwise the name is
            // followed by " - phone" when a phone exists, so name A with phone 123 gives "A -
            // 123".
            view.findViewById<TextView>(R.id.tvPartnerNameView).text = if (order.partner1.name.isEmpty()) {
                activity.resources.getString(R.string.khach_le)
            }
            else {
                order.partner1.name + if (order.partner1.phone.isNotEmpty()) " - ${order.partner1.phone}" else ""
            }

            view.findViewById<TextView>(R.id.tvDateView).text = order.getPurchaseDateDisplay()
            view.findViewById<TextView>(R.id.roomNameAndPosView).text = order.getRoomNameAndPosDisplay()

            // In shop screen mode the room and position line is hidden; both branches set
            // visibility because rows are recycled.
            if ((activity as BaseActivity).preferencesHelper.isScreenShop)
                view.findViewById<TextView>(R.id.roomNameAndPosView).visibility = View.GONE
            else
                view.findViewById<TextView>(R.id.roomNameAndPosView).visibility = View.VISIBLE

            // isEquel stays true when there are no temporary prints or parsing fails, and turns
            // false if any print total differs from totalPayment. For example, a total of 100 with
            // prints of 100 and 90 gives false and the highlight colour.
            var isEquel = true
            try {
                val listProvisionNumber = MoreAttributes.convertFromString(order.moreAttributes).temporaryPrints

                if (listProvisionNumber.size < 1) {
                    view.findViewById<TextView>(R.id.provisionalNumberView).text = ""
                }
                else {
                    // The print count fills the tam_tinh_lan format, so three prints pass 3 to it.
                    view.findViewById<TextView>(R.id.provisionalNumberView).text =
                        String.format((activity as BaseActivity).resources.getString(R.string.tam_tinh_lan), listProvisionNumber.size)

                    for (provision: TemporaryPrint in listProvisionNumber) {
                        if (order.totalPayment != provision.total)
                            isEquel = false
                    }
                }
            } catch (e: Exception) {
                view.findViewById<TextView>(R.id.provisionalNumberView).text = ""
            }

            if (isEquel) {
                view.findViewById<TextView>(R.id.totalPaymentView).setTextColor((activity as BaseActivity).resources.getColor(R.color.black))
            }
            else {
                view.findViewById<TextView>(R.id.totalPaymentView).setTextColor((activity as BaseActivity).resources.getColor(R.color.colorStateTextChoose))
            }

            // The listener is replaced on every bind so that a tap reports the order currently
            // shown.
            itemView.setOnClickListener {
                itemClick(order)
            }

            // Even positions use colorItemListSpace0 and odd ones colorItemListSpace1; position 3
            // gives 3 % 2 = 1, so it is odd.
            val isOdd = adapterPosition % 2 != 0
            itemView.setBackgroundResource(if (isOdd) R.color.colorItemListSpace1 else R.color.colorItemListSpace0)
        }
    }
}

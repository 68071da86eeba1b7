/*
 * Renders PaymentData rows in a list built from adapter delegates over a List<Any>. isForViewType
 * claims positions holding PaymentData, onCreateViewHolder inflates the cloud item layout into an
 * inner ViewHolder, and onBindViewHolder casts the item and hands it to binOrder. binOrder picks
 * an icon from the order's account id and a status label and color by comparing the amount paid
 * with the total. It then fills in the code, customer name, date, and amount with a currency unit
 * from PreferencesHelper. The inner holder reads the outer activity for resources and the
 * preferences helper, and forwards taps to the itemClick callback passed to the constructor.
 */
package vn.lordarel.cashiers.ui.main.adapter.delegates

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PaymentData

class CloudAdapterDelegate(
    val activity: Activity,
    private val mPreferencesHelper: PreferencesHelper,
    private val itemClick: (PaymentData) -> Unit
) : AdapterDelegate<List<Any>>()  {
    /**
     * The inflater is taken once from the activity and reused for every holder this delegate
     * creates.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_cloud, parent, false)
        return ViewHolder(view, itemClick)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return  items[position] is PaymentData
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // The cast holds because the adapter binds only holders created by this delegate's
        // onCreateViewHolder to positions where isForViewType returned true; payloads are ignored,
        // so every bind is a full rebind.
        val holderView = holder as ViewHolder
        val item = items[position]
        holderView.binOrder(item as PaymentData)
    }
    inner class ViewHolder(val view: View,
                           private val itemClick: (item: PaymentData) -> Unit) : RecyclerView.ViewHolder(view) {
        /**
         * Selected state is set once per holder rather than on each bind; a TextView needs to be
         * selected for marquee ellipsizing to scroll.
         */
        init {
            view.findViewById<TextView>(R.id.tvCodeView).isSelected = true
            view.findViewById<TextView>(R.id.totalPaymentView).isSelected = true
            view.findViewById<TextView>(R.id.tvPartnerNameView).isSelected = true
            view.findViewById<TextView>(R.id.tvDateView).isSelected = true
            view.findViewById<TextView>(R.id.roomNameAndPosView).isSelected = true
            view.findViewById<TextView>(R.id.accountView).isSelected = true
        }

        @SuppressLint("SetTextI18n")
        fun binOrder(paymentData: PaymentData) {
            // A null order, or any account id other than 2014 and 978, falls to the gray icon.
            when (paymentData.order?.accountId) {
                2014 -> view.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.drawable.ic_vnpay_pos_black_64dp)
                978 -> view.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.drawable.ic_qrcode_black_64dp)
                else -> {
                    view.findViewById<ImageView>(R.id.statusImageView).setImageResource(R.drawable.ic_money_vnpay_gray_64dp)
                }
            }

            // Branches are tested top to bottom. A null order makes both sides of the first test
            // null, so it takes the trang_thai_hoan_thanh branch and the !! below is never reached
            // for it. Example: paid 100 of 100 gives trang_thai_hoan_thanh, paid 0 of 100 gives
            // trang_thai_loai_bo, paid 40 of 100 gives trang_thai_ghi_no, and paid 120 of 100
            // gives trang_thai_total. Paid 0 of a 0 total matches the first test, not the second.
            when (true) {
                (paymentData.order?.totalPayment == paymentData.order?.total) -> {
                    view.findViewById<TextView>(R.id.tvStatusView).text = activity.resources.getString(R.string.trang_thai_hoan_thanh)
                    view.findViewById<TextView>(R.id.tvStatusView).setTextColor(activity.resources.getColor(R.color.shamrock_green))
                    view.findViewById<TextView>(R.id.totalPaymentView).setTextColor(activity.resources.getColor(R.color.shamrock_green))
                }
                (paymentData.order?.totalPayment == 0.0) -> {
                    view.findViewById<TextView>(R.id.tvStatusView).text = activity.resources.getString(R.string.trang_thai_loai_bo)
                    view.findViewById<TextView>(R.id.tvStatusView).setTextColor(activity.resources.getColor(R.color.pinkish_red))
                    view.findViewById<TextView>(R.id.totalPaymentView).setTextColor(activity.resources.getColor(R.color.pinkish_red))
                }
                (paymentData.order!!.totalPayment < paymentData.order!!.total) -> {
                    view.findViewById<TextView>(R.id.tvStatusView).text = activity.resources.getString(R.string.trang_thai_ghi_no)
                    view.findViewById<TextView>(R.id.tvStatusView).setTextColor(activity.resources.getColor(R.color.perrywinkle))
                    view.findViewById<TextView>(R.id.totalPaymentView).setTextColor(activity.resources.getColor(R.color.perrywinkle))
                }
                else -> {
                    view.findViewById<TextView>(R.id.tvStatusView).text = activity.resources.getString(R.string.trang_thai_total)
                    view.findViewById<TextView>(R.id.tvStatusView).setTextColor(activity.resources.getColor(R.color.shamrock_green))
                    view.findViewById<TextView>(R.id.totalPaymentView).setTextColor(activity.resources.getColor(R.color.shamrock_green))
                }
            }
            view.findViewById<TextView>(R.id.tvCodeView).text = paymentData.order?.code
            val nameCustomer = paymentData.order?.partner?.name
            // Falls back to the khach_le string when the order, its partner or the name is null,
            // or when the name is empty.
            view.findViewById<TextView>(R.id.tvPartnerNameView).text = if (nameCustomer.isNullOrEmpty()) activity.resources.getString(R.string.khach_le) else nameCustomer

            view.findViewById<TextView>(R.id.tvDateView).text = paymentData.createdDateDisplay
            // The amount text is the display sum, a space, then the currency unit read from
            // preferences on each bind.
            view.findViewById<TextView>(R.id.totalPaymentView).text = paymentData.createSumPriceDisplay.plus(" ").plus(mPreferencesHelper.currencyUnit)
            // Pass the clicked item to the click callback
            itemView.setOnClickListener{
                itemClick.invoke(paymentData)
            }
        }
    }
}

/*
 * Shows order records (Result) as rows in a RecyclerView whose item list mixes types, via the
 * AdapterDelegates library. isForViewType claims positions holding a Result, onCreateViewHolder
 * inflates item_order into a ViewHolder, and onBindViewHolder casts the item and calls binOrder to
 * fill the row from the order, the supplied account list and the currency unit in preferences.
 * Taps pass the order and its current adapter position to itemClick. When isWh960 is set, a tap
 * also sets order.isClick and highlights the row, and later binds draw the background from that
 * flag.
 */
package vn.lordarel.cashiers.ui.invoice.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_order.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.MoreAttributes
import vn.lordarel.cashiers.data.model.Result

/**
 * isScreenShop hides the room/pos text, isWh960 turns on click highlighting, and listAccount is
 * searched on each bind to name the order's account.
 */
class InvoiceAdapterDelegates(val activity: Activity,
                              val isScreenShop: Boolean,
                              val isWh960: Boolean,
                              private val preferencesHelper: PreferencesHelper,
                              private val listAccount: List<Account>,
                              private val itemClick: (Result, Int) -> Unit) : AdapterDelegate<List<Any>>() {
    /**
     * Taken once from the activity and reused to inflate every row.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_order, parent, false)
        return ViewHolder(view, itemClick)
    }

    /**
     * onBindViewHolder casts without checking, so this test is what makes that cast hold.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is Result
    }

    /**
     * Payloads are ignored, so every bind rewrites the whole row.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).binOrder(items[position] as Result)
    }

    /**
     * Declared inner so binding can read the delegate's activity, listAccount, preferencesHelper
     * and flags.
     */
    inner class ViewHolder(val view: View, private val itemClick: (Result, Int) -> Unit) : RecyclerView.ViewHolder(view) {
        /**
         * Set once per holder, so the selected state carries over every rebind of a recycled row.
         */
        init {
            view.tvCodeView.isSelected = true
            view.totalPaymentView.isSelected = true
            view.tvPartnerNameView.isSelected = true
            view.tvDateView.isSelected = true
            view.roomNameAndPosView.isSelected = true
            view.accountView.isSelected = true
        }

        /**
         * Every branch below writes both text and colour or visibility, so a recycled holder keeps
         * nothing from the order it showed before.
         */
        fun binOrder(order: Result) {
            //tim tai khoan dang ky thanh toan, chuyen khoan hay tien mat
            val accountView = listAccount.firstOrNull {
                (it.id ?: 0) == order.accountId
            }
            // An account with a null id is compared as 0. When no account matches, the text is set
            // to empty so a recycled row does not keep the old name.
            view.accountView.text = accountView?.name ?: ""
            // Only accountId 978 and 2014 get their own icons. Any other value falls to the
            // default icon.
            when (order.accountId) {
                978 -> {
                    view.statusImageView.setImageResource(R.drawable.ic_qrcode_black_64dp)
                }
                2014 -> {
                    view.statusImageView.setImageResource(R.drawable.ic_vnpay_pos_black_64dp)
                }
                else -> {
                    view.statusImageView.setImageResource(R.drawable.ic_money_vnpay_gray_64dp)
                }
            }
            // Statuses 1, 2 and 3 each set a label and one colour on both the status and total
            // views. For example, status 3 gives pinkish_red on both. Any other status uses
            // trang_thai_total with the same green as status 2.
            if (order.status == 1) {
                view.tvStatusView.text = activity.resources.getString(R.string.trang_thai_dat_hang)
                view.tvStatusView.setTextColor(activity.resources.getColor(R.color.tangerine))
                view.totalPaymentView.setTextColor(activity.resources.getColor(R.color.tangerine))
            } else if (order.status == 2) {
                view.tvStatusView.text = activity.resources.getString(R.string.trang_thai_hoan_thanh)
                view.tvStatusView.setTextColor(activity.resources.getColor(R.color.shamrock_green))
                view.totalPaymentView.setTextColor(activity.resources.getColor(R.color.shamrock_green))
            } else if (order.status == 3) {
                view.tvStatusView.text = activity.resources.getString(R.string.trang_thai_loai_bo)
                view.tvStatusView.setTextColor(activity.resources.getColor(R.color.pinkish_red))
                view.totalPaymentView.setTextColor(activity.resources.getColor(R.color.pinkish_red))
            } else {
                view.tvStatusView.text = activity.resources.getString(R.string.trang_thai_total)
                view.tvStatusView.setTextColor(activity.resources.getColor(R.color.shamrock_green))
                view.totalPaymentView.setTextColor(activity.resources.getColor(R.color.shamrock_green))
            }
            view.roomNameAndPosView.text = order.getRoomNameAndPosDisplay()
            // The text is set even when hidden. INVISIBLE, unlike GONE, keeps the view's space in
            // the layout.
            if (isScreenShop) {
                view.roomNameAndPosView.visibility = View.INVISIBLE
            } else {
                view.roomNameAndPosView.visibility = View.VISIBLE
            }
            view.tvCodeView.text = order.code
            // Read on every bind. A display total "X" and unit "U" produce "X U".
            val unitMaster = preferencesHelper.currencyUnit
            view.totalPaymentView.text = "${order.getTotalPaymentDisplay()} $unitMaster"
            // An empty partner name is replaced by the khach_le string.
            if (order.partner1.name.isEmpty()) {
                val deactivated = activity.resources.getString(R.string.khach_le)
                view.tvPartnerNameView.text = deactivated
            } else {
                view.tvPartnerNameView.text = order.partner1.name
            }
            view.tvDateView.text = order.getPurchaseDateDisplay()
            // moreAttributes is parsed on each bind. Any exception from parsing or formatting
            // hides the provisional count instead of crashing the list.
            try {
                val temporaryPrintsList = MoreAttributes.convertFromString(order.moreAttributes).temporaryPrints
                if (temporaryPrintsList.isEmpty()) {
                    view.provisionalNumberView.visibility = View.GONE
                } else {
                    view.provisionalNumberView.visibility = View.VISIBLE
                    val deactivated = activity.resources.getString(R.string.tam_tinh_lan)
                    // The count of temporary prints fills the tam_tinh_lan format; two entries
                    // format it with 2.
                    view.provisionalNumberView.text = String.format(deactivated, temporaryPrintsList.size)
                    for (temporaryPrint in temporaryPrintsList) {
                        val comparison = (order.totalPayment.compareTo(temporaryPrint.total))
                        if (comparison < 0) {
                            //tien hoa don < tam tinh
                        } else if (comparison == 0) {
                        } else {
                            //tien hoan don > tam tinh
                        }
                    }
                }
            } catch (e: Exception) {
                view.provisionalNumberView.visibility = View.GONE
            }
            // The background is set from isClick on every bind, so a recycled row shows the right
            // highlight for its own order.
            if (isWh960) {
                itemView.setOnClickListener {
                    order.isClick = true
                    it.background = activity.resources.getDrawable(R.drawable.bg_primary_light_radius_4dp)
                    // adapterPosition is read when the tap happens, not at bind time. It can be
                    // RecyclerView.NO_POSITION if the item is being removed.
                    itemClick(order, adapterPosition)
                }
                itemView.background = activity.resources.getDrawable(
                        if (order.isClick) {
                            R.drawable.bg_primary_light_radius_4dp
                        } else {
                            R.drawable.bg_white_radius_4dp
                        })
            } else {
                // This path leaves the row's background untouched.
                itemView.setOnClickListener {
                    itemClick(order, adapterPosition)
                }
            }
        }
    }
}

/*
 * Shows the Voucher entries of a mixed list as selectable cards and toggles their chosen state on
 * tap. isForViewType claims Voucher items, and onBindViewHolder passes each one to binTreeView.
 * binTreeView fills the code, value and unit labels and picks a highlighted or plain background
 * from isChooseState. A tap either reports a blocked percent voucher with the warning flag set, or
 * flips the voucher's own isChooseState, redraws the card and reports it without a warning.
 * Because the Voucher object itself is changed, its chosen state survives rebinding.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * isVoucherPercentChosen is fixed when the delegate is built, and taps handled here never update
 * it.
 */
class VoucherAdapterDelegate constructor(val activity: Activity, val isVoucherPercentChosen: Boolean, val listener: (item: Voucher, showWarning: Boolean) -> Unit) : AdapterDelegate<List<*>>() {

    private val mInflater: LayoutInflater
    init {
        this.mInflater = activity.layoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(this.mInflater.inflate(R.layout.item_voucher, parent, false))
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean {
        return items[position] is Voucher
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as ViewHolder).binTreeView(items[position] as Voucher)
    }

    inner class ViewHolder(itemVew: View) : RecyclerView.ViewHolder(itemVew) {
        val layoutRoot: ConstraintLayout = itemView.findViewById(R.id.layoutRoot)
        val tvCode: TextView = itemView.findViewById(R.id.tvVoucherCode)
        val tvPrice: TextView = itemView.findViewById(R.id.tvValueVoucher)
        val image: ImageView = itemView.findViewById(R.id.imageChoose)
        val titleIsPercent: TextView = itemView.findViewById(R.id.tvTitleIsPercent)
        val isPercentOrVnd: TextView = itemView.findViewById(R.id.tvIsPercentOrVnd)

        /**
         * This is set once because binding never changes it, and a TextView only scrolls its text
         * as a marquee while it is selected.
         */
        init {
            tvCode.isSelected = true
            tvPrice.isSelected = true
        }

        fun binTreeView(voucher: Voucher) {
            tvCode.text = voucher.code
            tvPrice.text = if (voucher.isPercent) voucher.value.numberFormat() + "%" else voucher.value.numberFormat()
            layoutRoot.setBackgroundResource(if (voucher.isChooseState) R.drawable.bg_btn_blue_stroke else R.drawable.bg_white_radius_16dp)
            if (voucher.isPercent) {
                titleIsPercent.text = "(%)"
                isPercentOrVnd.text = "%"
            } else {
                titleIsPercent.text = "(VND)"
                isPercentOrVnd.text = "VND"
            }
            // A new listener is set on every bind, so the click always acts on the voucher
            // currently bound to this row.
            itemView.setOnClickListener {
                // Example: a percent voucher that is not chosen, in a delegate built with
                // isVoucherPercentChosen true, keeps its state, and the listener gets (voucher,
                // true). Every other case toggles the voucher instead.
                if (voucher.isPercent && isVoucherPercentChosen && !voucher.isChooseState){
                    listener(voucher,true)
                } else {
                    voucher.isChooseState = !voucher.isChooseState
                    binTreeView(voucher)
                    listener(voucher,false)
                }
            }
        }
    }

}

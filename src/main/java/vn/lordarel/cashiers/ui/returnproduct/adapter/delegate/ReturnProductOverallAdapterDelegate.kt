/*
 * Renders one returned order, a ResultReturnProduct, as a tappable overview row. The delegate
 * claims items of that type and inflates item_return_product_overall. Its holder's bin fills the
 * code, customer name, return date, both totals and a colour-coded status badge. Taps on the root
 * layout call the itemClick callback from the constructor with the bound item.
 */
package vn.lordarel.cashiers.ui.returnproduct.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.createDrawable
import vn.lordarel.cashiers.util.extension.numberFormat

class ReturnProductOverallAdapterDelegate(
    private val activity: Activity,
    val itemClick: (requestType: ResultReturnProduct) -> Unit
) :
    AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ResultReturnProduct
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_return_product_overall, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: MutableList<Any>
    ) {
        // The cast holds because the manager only binds positions for which isForViewType found a
        // ResultReturnProduct.
        val product = items[position] as ResultReturnProduct
        (holder as ReturnProductOverallAdapterDelegate.ViewHolder).bin(product)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val layoutRootView : ConstraintLayout= itemView.findViewById(R.id.layoutRoot)
        private val tvCodeView : TextView = itemView.findViewById(R.id.tv_Code)
        private val tvNameView : TextView = itemView.findViewById(R.id.tv_NameCustomer)
        private val tvDateView : TextView = itemView.findViewById(R.id.tv_DateReturn)
        private val tvTotalMoneyView : TextView = itemView.findViewById(R.id.tv_TotalMoney)
        private val tvTotalPaymentView : TextView = itemView.findViewById(R.id.tv_TotalPayment)
        private val tvStatusView : TextView = itemView.findViewById(R.id.tv_Status)

        /**
         * Selected state is set once at creation and kept across reuse; for text views it lets
         * marquee ellipsizing scroll when the layout enables it. The customer name view is not
         * included.
         */
        init {
            layoutRootView.isSelected = true
            tvCodeView.isSelected = true
            tvDateView.isSelected = true
            tvTotalMoneyView.isSelected = true
            tvTotalPaymentView.isSelected = true
            tvStatusView.isSelected = true
        }

        fun bin(resultReturnProduct: ResultReturnProduct) {

            // The listener is replaced on every bind so the lambda captures the item currently
            // shown; otherwise a recycled holder would report its previous item.
            layoutRootView.setOnClickListener {
                itemClick.invoke(resultReturnProduct)
            }

            tvCodeView.text = resultReturnProduct.code
            // A null partner falls back to the R.string.khach_le text; otherwise the partner's
            // name is shown.
            val name = if (resultReturnProduct.partner == null) activity.getString(R.string.khach_le) else resultReturnProduct.partner!!.name
            tvNameView.text =  name
            tvDateView.text = resultReturnProduct.returnDate.convertTimeZoneToString()
            // total and totalPayment are separate model fields shown side by side; neither is
            // derived here.
            tvTotalMoneyView.text =  resultReturnProduct.total.numberFormat()
            tvTotalPaymentView.text =  resultReturnProduct.totalPayment.numberFormat()

            // Status codes 0 and 2 are both shown as completed
            when(resultReturnProduct.status){
                // Each branch sets the text, text colour and rounded background together. A status
                // outside 0 to 3 matches no branch, so the badge keeps whatever the view already
                // had, which for a reused holder is the previous item's status.
                0 ->{
                    tvStatusView.text = activity.getString(R.string.trang_thai_hoan_thanh)
                    tvStatusView.setTextColor( activity.resources.getColor(R.color.shamrock_green))
                    tvStatusView.background = createDrawable(activity, R.drawable.bg_light_shamrock_green_radius_16dp)
                }
                1 ->{
                    tvStatusView.text = activity.getString(R.string.trang_thai_dang_xu_ly)
                    tvStatusView.setTextColor( activity.resources.getColor(R.color.tangerine))
                    tvStatusView.background = createDrawable(activity, R.drawable.bg_btn_tangerine_light_radius_16dp)
                }
                2 ->{
                    tvStatusView.text = activity.getString(R.string.trang_thai_hoan_thanh)
                    tvStatusView.setTextColor( activity.resources.getColor(R.color.shamrock_green))
                    tvStatusView.background = createDrawable(activity, R.drawable.bg_light_shamrock_green_radius_16dp)
                }
                // Status 3 shows the R.string.trang_thai_loai_bo text in pinkish red.
                3 ->{
                    tvStatusView.text = activity.getString(R.string.trang_thai_loai_bo)
                    tvStatusView.setTextColor( activity.resources.getColor(R.color.pinkish_red))
                    tvStatusView.background = createDrawable(activity, R.drawable.bg_light_pink_red_radius_16dp)
                }
            }
        }
    }

}

/*
 * Renders one ResultReturnProductDetail line of a return as a list row in an AdapterDelegate-based
 * adapter. isForViewType claims items of that type, onCreateViewHolder inflates
 * item_return_product_detail, and onBindViewHolder casts the item and passes it to the holder's
 * bin. bin fills the product name, code, quantity, unit price and a computed line total. It
 * reveals the expiry date and lot sections only for serial-tracked products.
 */
package vn.lordarel.cashiers.ui.returnproduct.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ResultReturnProductDetail
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.numberFormat

class ReturnProductDetailAdapterDelegate(private val activity: Activity) :
    AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    /**
     * The delegate manager asks each registered delegate this for every position; returning true
     * makes this delegate create and bind that row.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ResultReturnProductDetail
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_return_product_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: MutableList<Any>
    ) {
        // The cast holds because only positions that passed isForViewType are bound here.
        val detail = items[position] as ResultReturnProductDetail
        (holder as ReturnProductDetailAdapterDelegate.ViewHolder).bin(detail)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvProductNameView : TextView = itemView.findViewById(R.id.tv_ProductName)
        private val tvCodeView : TextView = itemView.findViewById(R.id.tv_Code)
        private val tvQuantityView : TextView = itemView.findViewById(R.id.tv_Quantity)
        private val tvUnitPriceView : TextView = itemView.findViewById(R.id.tv_UnitPrice)
        private val tvTotalPaymentView : TextView = itemView.findViewById(R.id.tv_TotalPayment)

        /**
         * A selected TextView lets marquee ellipsizing scroll when the layout enables it; setting
         * this once per holder is enough because the holder is reused across binds.
         */
        init {
            tvProductNameView.isSelected = true
            tvCodeView.isSelected = true
            tvQuantityView.isSelected = true
            tvUnitPriceView.isSelected = true
            tvTotalPaymentView.isSelected = true
        }

        fun bin(resultReturnProductDetail: ResultReturnProductDetail){
            tvProductNameView.text = resultReturnProductDetail.product.name
            tvCodeView.text = resultReturnProductDetail.product.code
            tvQuantityView.text = resultReturnProductDetail.quantity.numberFormat()
            tvUnitPriceView.text =  resultReturnProductDetail.price.numberFormat()
            // The line total is derived here rather than read from the model, e.g. quantity 3 at
            // price 15000 gives 45000 before formatting.
            val totalPayment = (resultReturnProductDetail.quantity * resultReturnProductDetail.price)
            tvTotalPaymentView.text = totalPayment.numberFormat()
           
            // Both extra sections are only ever switched to VISIBLE, and only when the product is
            // serial-tracked and the matching field is non-null.
            if (resultReturnProductDetail.product.isSerialNumberTracking){
                if(resultReturnProductDetail.expiryDate != null){
                    val tvExpiryDateView : FlexboxLayout= itemView.findViewById(R.id.layout_ExpiryDate)
                    tvExpiryDateView.visibility = View.VISIBLE
                    val tvExpiryDate : TextView = itemView.findViewById(R.id.tv_ExpiryDate)
                    // The expiry value is first turned into its string form, then converted to a
                    // date string by the extension.
                    tvExpiryDate.text = resultReturnProductDetail.expiryDate.toString().convertTimeZoneToDateString()
                }
                if(resultReturnProductDetail.serialNumbers != null){
                    val tvLotNumberView : FlexboxLayout= itemView.findViewById(R.id.layout_LotNumber)
                    tvLotNumberView.visibility = View.VISIBLE
                    val tvLotNumber : TextView = itemView.findViewById(R.id.tv_LotNumber)
                    // The label shows whatever toString of serialNumbers produces.
                    tvLotNumber.text = resultReturnProductDetail.serialNumbers.toString()
                }
            }

        }
    }
}

/*
 * Shows order-stock records inside a RecyclerView whose items are a mixed List<Any>, using the
 * adapter-delegates library. isForViewType claims the positions holding an OrderStockResult, and
 * onCreateViewHolder inflates the row layout. onBindViewHolder casts the holder and item and
 * passes them to the ViewHolder. The ViewHolder fills the status badge, code, date, supplier and
 * total, and sends row taps to the callback given in the constructor.
 */
package vn.lordarel.cashiers.ui.orderstockv2.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.util.extension.createDrawable
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

/**
 * action is called with the bound OrderStockResult whenever its row is tapped.
 */
class OrderStockDelegate(private val mActivity: Activity, private val mPreferencesHelper: PreferencesHelper, private val action: (OrderStockResult) -> Unit) : AdapterDelegate<List<Any>>() {

    /**
     * Taken once from the activity and reused for every row that is created.
     */
    private val mInflater: LayoutInflater = mActivity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself, while parent still
        // supplies the layout params.
        val view = mInflater.inflate(R.layout.item_order_stock_v2, parent, false)
        return ViewHolder(view)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // The casts in onBindViewHolder depend on this check, so any other item type at a position
        // is left to other delegates.
        return items[position] is OrderStockResult
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payload: MutableList<Any>) {
        (holder as ViewHolder).bin(items[position] as OrderStockResult)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bin(orderStockResult: OrderStockResult) {
            // Statuses 0 and 2 both show the completed text in green, 1 shows in-progress in
            // tangerine, and 3 shows removed in pink-red. Any other value matches no branch, so
            // the badge keeps whatever text and style the recycled view last had.
            when (orderStockResult.status) {
                0 -> {
                    view.findViewById<TextView>(R.id.tv_Status).text = mActivity.getString(R.string.trang_thai_hoan_thanh)

                    view.findViewById<TextView>(R.id.tv_Status).setTextColor(mActivity.resources.getColor(R.color.shamrock_green))

                    view.findViewById<TextView>(R.id.tv_Status).background = mActivity.createDrawable(R.drawable.bg_light_shamrock_green_radius_16dp)
                }
                1 -> {
                    view.findViewById<TextView>(R.id.tv_Status).text = mActivity.getString(R.string.trang_thai_dang_xu_ly)

                    view.findViewById<TextView>(R.id.tv_Status).setTextColor(mActivity.resources.getColor(R.color.tangerine))

                    view.findViewById<TextView>(R.id.tv_Status).background = mActivity.createDrawable(R.drawable.bg_btn_tangerine_light_radius_16dp)
                }
                2 -> {
                    view.findViewById<TextView>(R.id.tv_Status).text = mActivity.getString(R.string.trang_thai_hoan_thanh)

                    view.findViewById<TextView>(R.id.tv_Status).setTextColor(mActivity.resources.getColor(R.color.shamrock_green))

                    view.findViewById<TextView>(R.id.tv_Status).background = mActivity.createDrawable(R.drawable.bg_light_shamrock_green_radius_16dp)
                }
                3 -> {
                    view.findViewById<TextView>(R.id.tv_Status).text = mActivity.getString(R.string.trang_thai_loai_bo)

                    view.findViewById<TextView>(R.id.tv_Status).setTextColor(mActivity.resources.getColor(R.color.pinkish_red))

                    view.findViewById<TextView>(R.id.tv_Status).background = mActivity.createDrawable(R.drawable.bg_light_pink_red_radius_16dp)
                }
            }

            view.findViewById<TextView>(R.id.tv_Code).text = orderStockResult.code

            view.findViewById<TextView>(R.id.tv_ImportDate).text = orderStockResult.createdDateDisplay

            view.findViewById<TextView>(R.id.tv_Supplier).text = orderStockResult.partner.name

            view.findViewById<TextView>(R.id.tv_Total).text = orderStockResult.totalPayment.formatPriceTimeDescription()

            // The listener is reassigned on every bind, so a recycled row passes its current item
            // to action rather than one it showed earlier.
            itemView.setOnClickListener {
                action.invoke(orderStockResult)
            }
        }
    }
}

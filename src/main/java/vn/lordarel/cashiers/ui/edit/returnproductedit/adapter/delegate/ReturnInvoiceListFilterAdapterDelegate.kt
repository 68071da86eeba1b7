/*
 * Draws a ResultInvoice as a tappable invoice row in a list of mixed items. isForViewType claims
 * positions that hold a ResultInvoice. onCreateViewHolder inflates the row, and onBindViewHolder
 * casts the holder and the item and passes them to bin. bin looks up each view by id on every
 * call. It fills the partner name, code, date, total and status, then styles the status by its
 * code and sends row clicks to the action given at construction.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ResultInvoice
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.createDrawable
import vn.lordarel.cashiers.util.extension.numberFormat

class ReturnInvoiceListFilterAdapterDelegate(
    private val activity: Activity,
    private val action: (invoice: ResultInvoice) -> Unit
) : AdapterDelegate<List<Any>>() {
    private val mInflate: LayoutInflater = activity.layoutInflater

    /**
     * Items of any other type fall to the other registered delegates, such as the
     * LoadMoreAdapterDelegate that ReturnInvoiceListFilterAdapter adds.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ResultInvoice
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflate.inflate(R.layout.item_invoice_list_filter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<Any>, position: Int,
        holder: RecyclerView.ViewHolder, payload: MutableList<Any>
    ) {
        // These casts are safe only because isForViewType matched this position; otherwise they
        // throw ClassCastException.
        val viewHolder = holder as ViewHolder
        val resultInvoice = items[position]
        viewHolder.bin(resultInvoice as ResultInvoice)
    }

    /**
     * The holder is an inner class so that bin can use the delegate's activity for strings, colors
     * and drawables, and its action for clicks.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bin(resultInvoice: ResultInvoice) {
            // The click listener is replaced on every bind, so a recycled row passes the invoice
            // it currently shows.
            itemView.findViewById<LinearLayout>(R.id.layoutRoot).setOnClickListener { action.invoke(resultInvoice) }
            // When partnerId is set, partner is assumed to be non-null, and !! throws if it is
            // not. When partnerId is null, the R.string.khach_le text is shown instead.
            itemView.findViewById<TextView>(R.id.tvNamePartner).text =
                if (resultInvoice.partnerId != null) resultInvoice.partner!!.name else activity.getString(R.string.khach_le)
            itemView.findViewById<TextView>(R.id.tvCode).text = resultInvoice.code
            itemView.findViewById<TextView>(R.id.tvDateSale).text = convertTimeZoneToString(resultInvoice.createdDate)
            itemView.findViewById<TextView>(R.id.tvTotalMoney).text = resultInvoice.total.numberFormat()
            // The raw status number is written first and stays as the text for any status outside
            // 0 to 3. No branch resets the color or background for such a status. So a recycled
            // row that last showed status 1 and is then bound to status 5 shows the text "5" in
            // tangerine on the tangerine background.
            itemView.findViewById<TextView>(R.id.tvStatus).text = resultInvoice.status.toString()
            // Status codes: 0 and 2 completed, 1 ordered, 3 removed
            when (resultInvoice.status) {
                // Statuses 0 and 2 repeat the same completed text, green color and green
                // background, so a change to one branch must also be made to the other.
                0 -> {
                    itemView.findViewById<TextView>(R.id.tvStatus).text = activity.getString(R.string.trang_thai_hoan_thanh)
                    itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(activity.resources.getColor(R.color.shamrock_green))
                    itemView.findViewById<TextView>(R.id.tvStatus).background = createDrawable(activity ,R.drawable.bg_light_shamrock_green_radius_16dp)
                }
                1 -> {
                    itemView.findViewById<TextView>(R.id.tvStatus).text = activity.getString(R.string.trang_thai_dat_hang)
                    itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(activity.resources.getColor(R.color.tangerine))
                    itemView.findViewById<TextView>(R.id.tvStatus).background = createDrawable(activity ,R.drawable.bg_btn_tangerine_light_radius_16dp)
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.tvStatus).text = activity.getString(R.string.trang_thai_hoan_thanh)
                    itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(activity.resources.getColor(R.color.shamrock_green))
                    itemView.findViewById<TextView>(R.id.tvStatus).background = createDrawable(activity ,R.drawable.bg_light_shamrock_green_radius_16dp)
                }
                3 -> {
                    itemView.findViewById<TextView>(R.id.tvStatus).text = activity.getString(R.string.trang_thai_loai_bo)
                    itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(activity.resources.getColor(R.color.pinkish_red))
                    itemView.findViewById<TextView>(R.id.tvStatus).background = createDrawable(activity ,R.drawable.bg_light_pink_red_radius_16dp)
                }
            }
        }
    }
}

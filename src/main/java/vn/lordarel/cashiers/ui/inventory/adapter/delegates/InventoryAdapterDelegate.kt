/*
 * Renders InventoryResult entries of a mixed list as rows of item_inventory and reports taps
 * through the supplied callback. isForViewType claims only InventoryResult positions, so other
 * entries go to other delegates, and onBindViewHolder relies on that check when it casts. Each
 * bind sets the status icon and label, the code, the description and a date, then rebinds the
 * click listener to the current item.
 */
package vn.lordarel.cashiers.ui.inventory.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.InventoryResult

class InventoryAdapterDelegate(val activity: Activity, private val itemClick : (InventoryResult) -> Unit) : AdapterDelegate<List<Any?>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {

        val view = mInflater.inflate(R.layout.item_inventory, parent, false)
        return ViewHolder(view,itemClick)
    }

    override fun isForViewType(items: List<Any?>, position: Int): Boolean {
      return  items[position] is InventoryResult
    }

    override fun onBindViewHolder(items: List<Any?>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).binOrder(items[position] as InventoryResult)
    }

    inner class ViewHolder(val view: View, private val itemClick: (InventoryResult) -> Unit) : RecyclerView.ViewHolder(view) {
        /**
         * Puts the four text views in the selected state once per holder, which is the state a
         * TextView needs before a marquee ellipsis from its layout will scroll.
         */
        init {
            view.findViewById<TextView>(R.id.tvCode).isSelected = true
            view.findViewById<TextView>(R.id.tvCreateDate).isSelected = true
            view.findViewById<TextView>(R.id.tvDescription).isSelected = true
            view.findViewById<TextView>(R.id.tvStatus).isSelected = true
        }
        fun binOrder(inventory: InventoryResult) {
            inventory.apply {
                val tvStatus = view.findViewById<TextView>(R.id.tvStatus)
                val statusImage = view.findViewById<ImageView>(R.id.statusImageView)
                // Status codes of the inventory count sheet
                when (status) {
                    0 -> {
                        statusImage.setImageResource(R.drawable.ic_order_item_circle)
                        tvStatus.text = activity.getString(R.string.trang_thai_total)
                    }
                    1 -> {
                        statusImage.setImageResource(R.drawable.ic_access_time_purple_24dp)
                        tvStatus.text =  activity.getString(R.string.trang_thai_dang_xu_ly)
                    }
                    2 -> {
                        statusImage.setImageResource(R.drawable.ic_check_circle_blue)
                        tvStatus.text = activity.getString(R.string.trang_thai_hoan_thanh)
                    }
                    3 -> {
                        statusImage.setImageResource(R.drawable.ic_status_cancel)
                        tvStatus.text = activity.getString(R.string.trang_thai_loai_bo)

                    }
                }
                with(view.findViewById<View>(R.id.tvCode) as TextView)
                {
                    text = inventory.code
                }
                with(view.findViewById<View>(R.id.tvDescription) as TextView)
                {
                    text = inventory.description
                }
                with(view.findViewById<View>(R.id.tvCreateDate) as TextView)
                {
                    // Prefers the adjustment date: an empty adjustmentDate with a non-empty
                    // createdDate shows createdDateDisplay, and when both are empty the field is
                    // cleared so a recycled row does not keep an old date.
                    text = when {
                        inventory.adjustmentDate.isNotEmpty() -> inventory.adjustmentDateDisplay
                        inventory.createdDate.isNotEmpty() -> inventory.createdDateDisplay
                        else -> ""
                    }
                }

                // Set on every bind so a reused holder reports the item it now shows; this inside
                // apply is the bound InventoryResult.
                itemView.setOnClickListener {
                    itemClick(this)
                }
            }
        }
    }
}

/*
 * Shows inventory records as rows in a RecyclerView whose list mixes item types: the delegate
 * claims only positions that hold an InventoryResult, inflates the row layout and binds it through
 * its inner ViewHolder. Binding sets a coloured status badge, the record code, a display date, the
 * creator's name and a click callback. The creator name is looked up in a user list read from
 * preferences once, when the delegate is built, and shared by every row.
 */
package vn.lordarel.cashiers.ui.inventoryv2.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_inventory_v2.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.util.extension.createDrawable

class InventoryDelegate(
    val activity: Activity,
    val mPreferencesHelper: PreferencesHelper,
    private val itemClick: (InventoryResult) -> Unit
) :
    AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = activity.layoutInflater
    /**
     * Read only once, at construction, so every bind searches this same list.
     */
    private val listUser = mPreferencesHelper.sessionSetting.users

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_inventory_v2, parent, false), itemClick)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // The adapter sends only positions passing this check here, which is what the casts in
        // onBindViewHolder rely on.
        return items[position] is InventoryResult
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so every bind redraws the whole row.
        val viewHolder = holder as ViewHolder
        val item = items[position]
        viewHolder.binOrder(item as InventoryResult)
    }

    inner class ViewHolder(val view: View, val itemClick: (InventoryResult) -> Unit) :
        RecyclerView.ViewHolder(view) {
        init {
            // Set once per holder rather than per bind; a TextView can only run a marquee while it
            // is selected.
            view.tvCode.isSelected = true
            view.tvCreateDate.isSelected = true
            view.tvStatus.isSelected = true
        }

        fun binOrder(inventory: InventoryResult) {
            // 1: processing, 2: complete, 3: removed
            when (inventory.status) {
                // The branches differ only in label, text colour and badge background.
                1 -> {
                    view.tvStatus.text = activity.getString(R.string.trang_thai_dang_xu_ly)
                    view.tvStatus.setTextColor(activity.resources.getColor(R.color.dark_sky_blue))
                    view.tvStatus.background =
                        activity.createDrawable(R.drawable.bg_blue_light_radius_16dp)
                }
                2 -> {
                    view.tvStatus.text = activity.getString(R.string.trang_thai_hoan_thanh)
                    view.tvStatus.setTextColor(activity.resources.getColor(R.color.shamrock_green))
                    view.tvStatus.background =
                        activity.createDrawable(
                            R.drawable.bg_light_shamrock_green_radius_16dp
                        )
                }
                3 -> {
                    view.tvStatus.text = activity.getString(R.string.trang_thai_loai_bo)
                    view.tvStatus.setTextColor(activity.resources.getColor(R.color.pinkish_red))
                    view.tvStatus.background =
                        activity.createDrawable(
                            R.drawable.bg_light_pink_red_radius_16dp
                        )
                }
                else -> {
                    // Any status outside 1 to 3, such as 0, gets the total label with the
                    // processing colours.
                    view.tvStatus.text = activity.getString(R.string.trang_thai_total)
                    view.tvStatus.setTextColor(activity.resources.getColor(R.color.dark_sky_blue))
                    view.tvStatus.background =
                        activity.createDrawable(R.drawable.bg_blue_light_radius_16dp)
                }
            }

            view.tvCode.text = inventory.code
            // The adjustment date wins whenever it is non-empty; the created date is used only
            // without one, and if both are empty the field is blanked so a recycled row keeps no
            // stale date.
            view.tvCreateDate.text = if (inventory.adjustmentDate.isNotEmpty()) inventory.adjustmentDateDisplay
                else if (inventory.createdDate.isNotEmpty()) inventory.createdDateDisplay else ""

            // Linear search by id; with no matching user, such as an empty list, the row shows
            // "Admin".
            val user = listUser.firstOrNull { it.id == inventory.createdBy }
            view.tvUser.text = user?.name ?: "Admin"

            // The listener is replaced on each bind so a recycled row reports its current record,
            // not the one it first showed.
            itemView.setOnClickListener {
                itemClick(inventory)
            }
        }
    }

}

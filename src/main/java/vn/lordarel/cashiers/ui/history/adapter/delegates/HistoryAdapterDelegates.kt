/*
 * Renders HistoryResult entries as rows of a RecyclerView built from adapter delegates, and leaves
 * other item types to other delegates. isForViewType claims a position, onCreateViewHolder
 * inflates the row, and onBindViewHolder hands the item to the holder. The holder fills in the
 * product image, name, room and position, total with the currency unit, quantity with its unit,
 * creator name, description and date. A click passes the whole item to the callback.
 */
package vn.lordarel.cashiers.ui.history.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_history_back_product.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.HistoryResult
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.loadImage

class HistoryAdapterDelegates(
    val activity: Activity,
    val mPreferencesHelper: PreferencesHelper,
    private val itemClick: (history: HistoryResult) -> Unit
) : AdapterDelegate<List<Any?>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater
    /**
     * Read once when the delegate is built and then used as the lookup table for the creator name
     * of every row it binds.
     */
    private val listUser = mPreferencesHelper.sessionSetting.users
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = mInflater.inflate(R.layout.item_history_back_product, parent, false)
        return ViewHolder(view, itemClick)
    }

    override fun isForViewType(items: List<Any?>, position: Int): Boolean {
        // The casts in onBindViewHolder depend on this type check having matched the same
        // position.
        return items[position] is HistoryResult
    }

    /**
     * Payloads are ignored, so a partial update still rebinds the whole row.
     */
    override fun onBindViewHolder(
        items: List<Any?>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = (holder as ViewHolder).binOrder(items[position] as HistoryResult)


    inner class ViewHolder(val view: View, private val itemClick: (history: HistoryResult) -> Unit) : RecyclerView.ViewHolder(view) {

        fun binOrder(historyResult: HistoryResult) {
            with(historyResult) {
                // Only the first image is shown; with no image, the cancel icon fills the slot. A
                // first image with a null URL is loaded as an empty URL.
                if (product.productImages.isNotEmpty()) view.productImageView.loadImage(
                    product.productImages[0].imageURL ?: "", activity.resources.getDrawable(R.drawable.ic_cancel_red_48dp)
                ) else view.productImageView.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_cancel_red_48dp))

                view.tvNameProductView.isSelected = true
                view.tvNameProductView.text = product.name
                // A room named "A" at pos 3 shows as "A[3]".
                view.tvTableView.text = "${room.name}[${pos}]"
                view.tvTableView.isSelected = true
                view.totalPaymentView.text =
                    "${formatPriceTimeDescription(total)}${mPreferencesHelper.currencyUnit}"


                // The product's isLargeUnit flag picks the unit word: largeUnit when true, unit
                // otherwise.
                val unit = if (product.isLargeUnit) product.largeUnit else product.unit
                view.tvAmountTitle.text =
                    "${activity.getString(R.string.so_luong)} x ${formatPriceTimeDescription(quantity)} $unit"

                // Creator not found among the session users is shown as "Admin"
                view.tvCancelPerson.text = listUser.find {
                    // A user with a null id is compared as 0, so a createdBy of 0 matches the
                    // first such user.
                    createdBy == (it.id ?: 0)
                }?.name ?: "Admin"
                view.tvCancelPerson.isSelected = true


                view.tvReasonReturnProductText.text = description
                view.tvReasonReturnProductText.isSelected = true
                view.tvDateView.text = convertTimeZoneToString(createdDate)
                // The listener is set again on every bind, so a recycled holder reports the item
                // it shows now, not one it showed before.
                itemView.setOnClickListener {
                    itemClick(historyResult)
                }
            }
        }


    }


}

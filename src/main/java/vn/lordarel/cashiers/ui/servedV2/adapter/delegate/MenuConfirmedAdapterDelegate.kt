/*
 * Binds each Product in the list to a confirmed-menu row. isForViewType accepts any Product,
 * onCreateViewHolder inflates the row, and onBindViewHolder casts the item and calls bin. bin sets
 * the click action, the icon, the name, an optional description and the price texts. Timer
 * products show a clock icon and, when tapped, a toast instead of triggering a reply.
 */
package vn.lordarel.cashiers.ui.servedV2.adapter.delegate

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * isRoundPrice is only used as the formatting flag for sumPriceDisplay.
 */
class MenuConfirmedAdapterDelegate(private val mActivity: Activity, private val replyClick: ((id: Int, product: Product) -> Unit), private val isRoundPrice: Boolean) : AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = mActivity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_served_menu_confirmed, parent, false), replyClick)
    }

    /**
     * This matches on type alone, so any Product at this position is claimed by this delegate.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        val data = items[position]
        return data is Product
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val vh = holder as ViewHolder
        val data = items[position]
        vh.bin(data as Product)
    }

    inner class ViewHolder(val view: View, private val replyClick: ((id: Int, product: Product) -> Unit)) : RecyclerView.ViewHolder(view) {
        /**
         * Selection is set once per holder, not on each bind, because the holder's views are
         * reused across items.
         */
        init {
            view.findViewById<TextView>(R.id.productNameView).isSelected = true
            view.findViewById<TextView>(R.id.descriptionView).isSelected = true
            view.findViewById<TextView>(R.id.sumPriceView).isSelected = true
            view.findViewById<TextView>(R.id.priceAndCountView).isSelected = true
        }

        fun bin(product: Product) {
            // The listener is replaced on every bind so it captures the product now shown.
            // adapterPosition is read at click time, not bind time.
            view.setOnClickListener {
                if (!product.isTimer) { //k phải là time
                    replyClick(adapterPosition, product)
                }
                else { //là time
                    (mActivity as BaseActivity).showToast(R.string.thong_bao_khong_tra_hang_thoi_gian, false, 4)
                }
            }

            view.findViewById<ImageView>(R.id.replyOrderImageView).setImageResource(
                    if (product.isTimer) R.drawable.ic_access_time_red_24dp
                    else R.drawable.ic_reply_black_24dp)

            view.findViewById<TextView>(R.id.productNameView).text = product.name
            if (product.description.isNullOrEmpty())
                // The view is set to GONE so an empty description takes no space.
                view.findViewById<TextView>(R.id.descriptionView).visibility = View.GONE
            else {
                // VISIBLE is set explicitly because a recycled holder may still be GONE from an
                // earlier item.
                view.findViewById<TextView>(R.id.descriptionView).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.descriptionView).text = product.description
            }
            view.findViewById<TextView>(R.id.sumPriceView).text = product.sumPriceDisplay(mActivity.resources, isRoundPrice)
            // The HTML string becomes styled text, and trim removes surrounding whitespace from
            // the result.
            view.findViewById<TextView>(R.id.priceAndCountView).text = Html.fromHtml(product.priceAndQuantityDisplay).trim()
        }
    }
}

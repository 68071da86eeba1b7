/*
 * Binds ProductPromotion items into rows of a delegate-based RecyclerView. isForViewType claims
 * promotion items, onCreateViewHolder inflates the row, and onBindViewHolder hands the item to
 * ViewHolder.bin. bin fills in the condition product's name, quantity, unit and image, the same
 * fields for the promotional product, and the date range, and wires the row tap to the supplied
 * callback.
 */
package vn.lordarel.cashiers.ui.promotion.adapter.delegate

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
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.loadImage
import vn.lordarel.cashiers.util.extension.numberFormat

class PromotionOverallAdapterDelegate(val activity: Activity, val itemClick: (ProductPromotion) -> Unit) : AdapterDelegate<List<Any>>() {
    /**
     * Taken from the activity so inflated rows use its theme.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_promotion_overall_fragment, parent, false)
        return ViewHolder(view)
    }

    /**
     * Any ProductPromotion is claimed here; other item types fall through to the other registered
     * delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ProductPromotion
    }

    override fun onBindViewHolder(
            items: List<Any>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: List<Any>
    ) {
        // Both casts rely on isForViewType having matched this position and on onCreateViewHolder
        // returning this ViewHolder.
        val holder = holder as ViewHolder
        val promotion = items[position] as ProductPromotion
        holder.bin(promotion)
    }

    /**
     * Inner so that bin can reach activity for strings and itemClick for taps.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layoutRootView: ConstraintLayout = itemView.findViewById(R.id.layoutRoot)
        private val imgConditionView: ImageView = itemView.findViewById(R.id.imgProductCondition)
        private val imgPromotionView: ImageView = itemView.findViewById(R.id.imgProductPromotion)
        val nameProductView: TextView = itemView.findViewById(R.id.tvNameProduct)
        private val countView: TextView = itemView.findViewById(R.id.tvCount)
        val unitView: TextView = itemView.findViewById(R.id.tvUnit)
        private val beginDateView: TextView = itemView.findViewById(R.id.tvBeginDate)
        private val endDateView: TextView = itemView.findViewById(R.id.tvEndDate)
        private val nameProductPromotionView: TextView =
                itemView.findViewById(R.id.tvNameProductPromotion)
        private val countPromotionView: TextView = itemView.findViewById(R.id.tvCountPromotion)
        private val unitPromotionView: TextView = itemView.findViewById(R.id.tvUnitPromotion)

        /**
         * The selected state turns on state-list drawable variants and lets marquee-ellipsized
         * TextViews scroll, since marquee runs only on selected or focused views.
         */
        init {
            layoutRootView.isSelected = true
            imgConditionView.isSelected = true
            imgPromotionView.isSelected = true
            nameProductView.isSelected = true
            countView.isSelected = true
            unitView.isSelected = true
            beginDateView.isSelected = true
            endDateView.isSelected = true
            nameProductPromotionView.isSelected = true
            countPromotionView.isSelected = true
            unitPromotionView.isSelected = true
        }

        fun bin(promotion: ProductPromotion) {
            // Set on every bind so that a recycled row reports the promotion it currently shows.
            layoutRootView.setOnClickListener { itemClick(promotion) }
            nameProductView.text = promotion.product.name
            countView.text = numberFormat(promotion.quantityCondition)
            nameProductPromotionView.text = promotion.promotion.name
            countPromotionView.text = numberFormat(promotion.quantityPromotion)
            // Comparing with true treats null as false, so a missing flag picks the small unit;
            // both branches share one format string and differ only in the unit passed.
            val promotionUnitText: String =
                    when (promotion.productPromotionIsLargeUnit == true) {
                        true -> String.format(activity.getString(R.string.don_vi_ff1s), promotion.promotion.largeUnit)
                        else -> String.format(activity.getString(R.string.don_vi_ff1s), promotion.promotion.unit)
                    }
            unitPromotionView.text = promotionUnitText
            val unitText: String =
                    when (promotion.isLargeUnit == true) {
                        true -> String.format(activity.getString(R.string.don_vi_ff1s), promotion.product.largeUnit)
                        else -> String.format(activity.getString(R.string.don_vi_ff1s), promotion.product.unit)
                    }
            unitView.text = unitText
            // INVISIBLE keeps the view's space, so columns stay aligned; this check uses the small
            // unit even when the large one was shown.
            unitView.visibility = if (promotion.product.unit.isEmpty()) View.INVISIBLE else View.VISIBLE

            // Overrides the line above when the large unit is chosen but blank; e.g. largeUnit "
            // " trims to empty and hides the unit even if unit is "box".
            if (promotion.isLargeUnit == true && promotion.product.largeUnit.trim() == "") {
                unitView.visibility = View.INVISIBLE
            }
            // Visibility here depends only on promotion.unit, whichever unit text was set.
            unitPromotionView.visibility =
                    if (promotion.promotion.unit.isEmpty()) View.INVISIBLE else View.VISIBLE
            beginDateView.text = convertTimeZoneToString(promotion.beginDate)
            endDateView.text = convertTimeZoneToString(promotion.endDate)
            val conditionImageDefault = promotion.product.getImageDefault(isList = true)
            val promotionImageDefault = promotion.promotion.getImageDefault(isList = true)
            // Uses the first product image's URL, or an empty string when the list is empty or
            // that URL is null; the default from getImageDefault is passed along with it.
            val conditionImageURL: String =
                    when (promotion.product.productImages.isEmpty()) {
                        true -> ""
                        else -> promotion.product.productImages[0].imageURL ?: ""
                    }
            loadImage(imgConditionView, conditionImageURL, conditionImageDefault)
            // Same first-image rule as above, applied to the promotional product.
            val promotionImageURL: String =
                    when (promotion.promotion.productImages.isEmpty()) {
                        true -> ""
                        else -> promotion.promotion.productImages[0].imageURL ?: ""
                    }
            loadImage(imgPromotionView, promotionImageURL, promotionImageDefault)
        }
    }
}

/*
 * Renders the non-promotion Product rows of a restaurant order list as one AdapterDelegate of a
 * RecyclerView backed by List<Any>. onCreateViewHolder inflates the row layout, isForViewType
 * claims only Product items whose isPromotion is false, and onBindViewHolder hands them to the
 * holder's bin. bin fills the name, price × quantity, unit, total and description. It then uses
 * the activity's handlerMultiUIh960Default to set up the quantity stepper, timer and topping
 * controls and wires them to the constructor callbacks. mActivity must be a BaseActivity, because
 * bin casts it.
 */
package vn.lordarel.cashiers.ui.restaurantV2.adapter.delegates

import android.app.Activity
import android.text.InputType
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_cashiers_order_restaurant_v2.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

/**
 * Each (Int, Product) callback gets the holder's adapterPosition read when the event fires, not
 * when the row was bound, so it follows later moves in the list.
 */
class RestaurantMenuAdapterDelegate(
        private val showExtra: Boolean,
        private val mActivity: Activity,
        private val isReturnHistory: Boolean,
        private val clickItem: (Int, Product) -> Unit,
        private val deleteItem: (Int, Product) -> Unit,
        private val extraClick: (Int, Product) -> Unit,
        private val actionW960: (Int, Product) -> Unit,
        private val returnHistory: (Int, Product) -> Unit,
        private val printDelete: (old: Product, new: Product) -> Unit,
        private val isRoundPrice: Boolean,
) : AdapterDelegate<List<Any>>(), ChoosePos365ServedV2 {
    private val mInflater: LayoutInflater = mActivity.layoutInflater

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Runs once per holder, not per bind. The selected state is what TextView needs for
         * marquee scrolling when the layout enables it.
         */
        init {
            view.findViewById<TextView>(R.id.productNameView).isSelected = true
            view.findViewById<TextView>(R.id.descriptionView).isSelected = true
            view.findViewById<TextView>(R.id.sumPriceView).isSelected = true
            view.findViewById<TextView>(R.id.priceAndCountView).isSelected = true
        }

        /**
         * Listeners are set again on every bind so that their closures capture the product now
         * shown, since holders are reused for other products.
         */
        fun bin(product: Product) {
            this.view.setOnClickListener {
                clickItem(adapterPosition, product)
            }
            view.findViewById<ImageView>(R.id.deleteImageView)?.setOnClickListener {
                deleteItem(adapterPosition, product)
            }
            view.findViewById<TextView>(R.id.productNameView).text = product.name
            // A timer product gets the gray clock only when stopTimer is true, and the blue one
            // when it is false or null. Any other product keeps the order bell while quantity >
            // processed: quantity 3 with processed 1 gives the order bell, and 3 with 3 gives the
            // checked bell.
            if (product.isTimer) {
                view.findViewById<ImageView>(R.id.imageCountRing).setImageResource(if (product.stopTimer == true) R.drawable.ic_access_time_gray else R.drawable.ic_access_time_blue_24dp)
            } else {
                view.findViewById<ImageView>(R.id.imageCountRing).setImageResource(if (product.quantity > product.processed) R.drawable.ic_bell_order else R.drawable.ic_bell_checked)
            }
            view.findViewById<TextView>(R.id.priceAndCountView)?.text = numberFormat(product.price) + " x " + product.quantityDisplay
            // The unit text is written only when the unit string is non-empty. A hidden unit view
            // can therefore still hold an earlier product's text.
            view.findViewById<TextView>(R.id.unitView).isVisible = if (product.currentUnitString().isNotEmpty()) {
                view.findViewById<TextView>(R.id.unitView).text = product.currentUnitString()
                true
            } else false
            view.findViewById<TextView>(R.id.sumPriceView)?.text = product.sumPriceDisplay(mActivity.resources, isRoundPrice)
            // Both branches set visibility explicitly, because a recycled row may arrive with the
            // description hidden or shown.
            if (product.description.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.descriptionView).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.descriptionView).apply {
                    text = product.description
                }.visibility = View.VISIBLE
            }

            (mActivity as BaseActivity).handlerMultiUIh960Default({
                val processed = view.tvCountRing
                // The processed badge shows only for a non-timer product that is partly processed.
                // Quantity 5 with processed 2 shows "2", while processed 0 or processed equal to
                // quantity hides it. Values above 10 use the smaller 8sp text.
                if (product.quantity != product.processed && !product.isTimer && product.processed != 0.0) {
                    processed.textSize = if (product.processed > 10) 8f else 9f
                    processed.text = numberFormat(product.processed)
                    processed.visibility = View.VISIBLE
                } else {
                    processed.visibility = View.GONE
                }
                view.layoutCount.visibility = View.VISIBLE
                // TYPE_NULL keeps input methods from typing into the count field. The value is set
                // from the product, and the cursor is moved to its end, or to 0 when there is no
                // text.
                view.etCount.inputType = InputType.TYPE_NULL
                view.etCount.setText(product.quantity.formatQuantity())
                val textLength = view.etCount.text?.length
                view.etCount.setSelection(textLength ?: 0)
                view.cardDescription.visibility = View.GONE
                view.btnDescending.isVisible = !product.isTimer
                view.btnAscending.isVisible = !product.isTimer
                view.cardTimer.isVisible = product.isTimer
                view.cardExtraTopping.isVisible = !product.isTimer && showExtra
                // A row in the choose state gets the primary-bordered background, and every other
                // row gets the gray border.
                view.run {
                    background = if (product.isChooseState) {
                        (mActivity as BaseActivity).resources.getDrawable(R.drawable.bg_very_light_primary_border_primary_radius_8dp)
                    } else {
                        (mActivity as BaseActivity).resources.getDrawable(R.drawable.bg_white_border_gray_radius_8dp)
                    }
                }

                // Hands stepper wiring to the ChoosePos365ServedV2 implementation. Its three
                // callbacks forward adapterPosition and the product, or the old/new product pair
                // for printDelete.
                setupActionQuantityView(isReturnHistory,
                        true,
                        product,
                        view.btnDescending,
                        view.etCount,
                        view.btnAscending,
                        {
                            actionW960(adapterPosition, product)
                        }, {
                    returnHistory(adapterPosition, product)
                }, { old, new -> printDelete(old, new) })

                // Returning false lets the EditText still handle the touch. ACTION_UP also fires
                // clickItem, as a tap on the row does.
                view.etCount.setOnTouchListener { _, motionEvent ->
                    if (MotionEvent.ACTION_UP == motionEvent.action) {
                        clickItem(adapterPosition, product)
                    }
                    false
                }
                view.cardExtraTopping?.setOnClickListener {
                    extraClick(adapterPosition, product)
                }
            }, {})
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(mInflater.inflate(R.layout.item_cashiers_order_restaurant_v2, parent, false))
    /**
     * Non-Product items and promotion products return false here.
     */
    override fun isForViewType(items: List<Any>, position: Int) = items[position].let { response ->
        response is Product && !response.isPromotion
    }

    /**
     * Payloads are ignored, so every bind redoes the whole row. The cast relies on isForViewType
     * having matched a Product at this position.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) = (items[position] as Product).let { category -> (holder as ViewHolder).bin(category) }

    /**
     * Built once on first access: 176×48 dp for the timer size, and below, 64×48 dp for the other
     * size, converted to pixels with mActivity's resources.
     */
    private val mLayoutParamsTimer: FrameLayout.LayoutParams by lazy {
        FrameLayout.LayoutParams(convertDpToPixel(176, mActivity.resources), convertDpToPixel(48, mActivity.resources))
    }

    private val mLayoutParamsNotTimer: FrameLayout.LayoutParams by lazy {
        FrameLayout.LayoutParams(convertDpToPixel(64, mActivity.resources), convertDpToPixel(48, mActivity.resources))
    }
}

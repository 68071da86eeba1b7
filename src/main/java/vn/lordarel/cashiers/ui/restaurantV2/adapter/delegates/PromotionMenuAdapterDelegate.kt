/*
 * Shows the promotion lines of an order as RecyclerView rows through an AdapterDelegate. The
 * delegate claims only Product items flagged isPromotion and inflates the promotion row layout. It
 * then binds the name, a status icon, price times quantity, unit, total and description into that
 * row. A title strip inside the row appears only on the first promotion that directly follows a
 * non-promotion product, so a run of promotions shares one heading. Every ChoosePos365ServedV2
 * override just forwards its arguments to the interface default.
 */
package vn.lordarel.cashiers.ui.restaurantV2.adapter.delegates

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MultiAutoCompleteTextView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * showExtra gates both the row click and the extra-topping card, and isRoundPrice is handed to
 * sumPriceDisplay for the total. mActivity is cast to BaseActivity during binding, so any other
 * Activity type throws ClassCastException there.
 */
class PromotionMenuAdapterDelegate(
    val showExtra: Boolean,
    private val mActivity: Activity,
    private val isRoundPrice: Boolean,
    val extraClick: (Int, Product) -> Unit,
) : AdapterDelegate<List<Any>>(),
    ChoosePos365ServedV2 {
    override fun setupQuickNote(
        context: Context,
        product: Product,
        autoNote: MultiAutoCompleteTextView?,
        quickNoteSubTitle: View?
    ) {
        super.setupQuickNote(context, product, autoNote, quickNoteSubTitle)
    }

    override fun setupDiscount(
        product: Product,
        percent: RadioButton?,
        money: RadioButton?,
        edtDiscount: EditText?,
        tvDiscount: EditText?
    ) {
        super.setupDiscount(product, percent, money, edtDiscount, tvDiscount)
    }

    /**
     * Unlike the five-argument overload above, this one also passes the discountOption image and
     * the order-level discount view to the default implementation.
     */
    override fun setupDiscount(
        product: Product,
        percent: RadioButton?,
        money: RadioButton?,
        discountOption: ImageView?,
        edtDiscount: EditText?,
        tvDiscount: EditText?,
        edtOrderDiscount: TextView?
    ) {
        super.setupDiscount(
            product,
            percent,
            money,
            discountOption,
            edtDiscount,
            tvDiscount,
            edtOrderDiscount
        )
    }

    override fun setupPrice(product: Product, tvPrice: EditText?) {
        super.setupPrice(product, tvPrice)
    }

    override fun setupActionQuantityView(
        canEditCount: Boolean,
        isCancelable: Boolean,
        product: Product,
        layoutAddSubCount: View?,
        edtCountProduct: EditText?,
        btnCancelCount: View?,
        callBackEditModeCount: () -> Unit,
        dialog: () -> Unit,
        callRemoveView: (Product, Product) -> Unit
    ) {
        super.setupActionQuantityView(
            canEditCount,
            isCancelable,
            product,
            layoutAddSubCount,
            edtCountProduct,
            btnCancelCount,
            callBackEditModeCount,
            dialog,
            callRemoveView
        )
    }

    override fun setupActionQuantityRemaining(
        isDisplayRemainingCount: Boolean,
        productRemainingCount: Double,
        product: Product,
        layoutRemainingQuantity: View?,
        tvRemainingQuantity: EditText?,
        imgAddRemainingQuantity: View?,
        tvRemainingQuantityUnit: TextView?,
        callAction: (Double, Double) -> Unit,
    ) {
        super.setupActionQuantityRemaining(
            isDisplayRemainingCount,
            productRemainingCount,
            product,
            layoutRemainingQuantity,
            tvRemainingQuantity,
            imgAddRemainingQuantity,
            tvRemainingQuantityUnit,
            callAction,
        )
    }

    override fun setUnit(
        product: Product,
        dataManager: DataManager,
        unitString: String?,
        productUnit: View?,
        unitPrice: RadioButton?,
        priceBook: RadioButton?,
        tvPrice: EditText?,
        orderUnitPrice: EditText?,
    ) {
        super.setUnit(
            product,
            dataManager,
            unitString,
            productUnit,
            unitPrice,
            priceBook,
            tvPrice,
            orderUnitPrice
        )
    }

    override fun changePrice(product: Product, tvPrice: EditText?, unit_price: Double) {
        super.changePrice(product, tvPrice, unit_price)
    }

    override fun setupDisplayExpandedDialog(
        product: Product,
        dataManager: DataManager,
        priceOption: View?,
        dialog_product_qr_code_draw: View?,
        dialog_product_note: View?,
        text_price_dialog: View?,
        button_change_price: View?,
        btnPercent: Button?,
        btnPrice: Button?,
        btnPercentDiscount: Button?,
        btnPriceDiscount: Button?,
    ) {
        super.setupDisplayExpandedDialog(
            product,
            dataManager,
            priceOption,
            dialog_product_qr_code_draw,
            dialog_product_note,
            text_price_dialog,
            button_change_price,
            btnPercent,
            btnPrice,
            btnPercentDiscount,
            btnPriceDiscount
        )
    }

    /**
     * Taken once from the activity at construction and reused for every row inflated by
     * onCreateViewHolder.
     */
    private val mInflater: LayoutInflater = mActivity.layoutInflater

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent only supplies the
     * layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(
            mInflater.inflate(
                R.layout.item_cashiers_order_information_promotion,
                parent,
                false
            )
        )
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // The is-check runs first, so the cast cannot fail. Products that are not promotions and
        // items of other types are left to other delegates.
        return items[position] is Product && (items[position] as Product).isPromotion
    }

    /**
     * payloads are ignored, so every bind redraws the whole row.
     */
    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as ViewHolder).apply {
            bin(items[position] as Product)
            // Worked example: for items [normal product, promo, promo], position 1 gets VISIBLE
            // and position 2 gets GONE. Position 0 is always GONE, as is any row whose previous
            // item is not a Product.
            view.findViewById<LinearLayout>(R.id.layoutTitle).visibility =
                when {
                    position > 0 -> when (items[position - 1]) {
                        is Product -> if ((items[position - 1] as Product).isPromotion) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        else -> View.GONE
                    }
                    else -> View.GONE
                }
        }
    }

    /**
     * Inner so that binding can read showExtra, extraClick, mActivity and isRoundPrice from the
     * delegate.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Done once per holder rather than per bind. A TextView's marquee ellipsize, if the layout
         * sets one, only scrolls while the view is selected.
         */
        init {
            view.findViewById<TextView>(R.id.productNameView).isSelected = true
            view.findViewById<TextView>(R.id.descriptionView).isSelected = true
            view.findViewById<TextView>(R.id.sumPriceView).isSelected = true
        }

        /**
         * Listeners are reassigned on every bind because holders are recycled across products.
         * adapterPosition is read when the click happens, so it reflects the row's current
         * position rather than the one at bind time.
         */
        fun bin(product: Product) {
            view.setOnClickListener {
                if (showExtra)
                    extraClick(adapterPosition, product)
            }
            view.findViewById<TextView>(R.id.productNameView).text = product.name
            // Timer products show a clock, blue while running and gray once stopTimer is set.
            // Others show a bell: quantity 3 with processed 2 gives ic_bell_order, while 3 and 3
            // gives ic_bell_checked.
            if (product.isTimer) {
                view.findViewById<ImageView>(R.id.imageCountRing).setImageResource(
                    if (!product.stopTimer)
                        R.drawable.ic_access_time_blue_24dp
                    else
                        R.drawable.ic_access_time_gray
                )
            } else {
                view.findViewById<ImageView>(R.id.imageCountRing).setImageResource(
                    if (product.quantity > product.processed)
                        R.drawable.ic_bell_order
                    else
                        R.drawable.ic_bell_checked
                )
            }
            // The safe call means a layout without this view simply skips the price-and-count
            // text.
            view.findViewById<TextView>(R.id.priceAndCountView)?.text =
                numberFormat(product.price) + " x " + product.quantityDisplay
            // The inner findViewById returns the same unitView, so the text is set before the
            // VISIBLE result is assigned. An empty unit string hides the view.
            view.findViewById<TextView>(R.id.unitView).run {
                visibility = if (product.currentUnitString().isNotEmpty()) {
                    view.findViewById<TextView>(R.id.unitView).apply {
                        text = product.currentUnitString()
                    }
                    View.VISIBLE
                } else View.GONE
            }
            view.findViewById<TextView>(R.id.sumPriceView)
                .text = product.sumPriceDisplay(mActivity.resources, isRoundPrice)

            // Null and empty descriptions are treated alike. Setting VISIBLE in the other branch
            // is needed because a recycled holder may still carry GONE from an earlier product.
            if (product.description.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.descriptionView).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.descriptionView).apply {
                    text = product.description
                    visibility = View.VISIBLE
                }
            }
            (mActivity as BaseActivity).handlerMultiUIh960Default({
                view.findViewById<LinearLayout>(R.id.cardExtraTopping).visibility =
                    if (product.isTimer || !showExtra)
                        View.GONE
                    else
                        View.VISIBLE
                // No showExtra check here, since in this branch the card is already GONE whenever
                // showExtra is false.
                view.findViewById<LinearLayout>(R.id.cardExtraTopping).setOnClickListener {
                    extraClick(adapterPosition, product)
                }
            }, {
                view.findViewById<LinearLayout>(R.id.cardExtraTopping).visibility = View.GONE
            })
        }
    }
}

/*
 * Renders each Product element of a mixed RecyclerView list as an order row, as one delegate
 * inside an AdapterDelegates adapter. The adapter checks isForViewType, onCreateViewHolder
 * inflates the row, and onBindViewHolder passes the Product to ViewHolder.bin. bin fills the texts
 * and wires every tap to a constructor callback, reading the row's position when the tap happens.
 * The quantity controls are set up inside a block handed to the hosting BaseActivity, which
 * decides when that block runs.
 */
package vn.lordarel.cashiers.ui.selforder.adapter.delegates

import android.app.Activity
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel
import vn.lordarel.cashiers.util.extension.formatQuantity

/**
 * Each callback receives the adapter position at the moment of the tap together with the Product
 * bound at that time. The Activity must be a BaseActivity, because bin casts it and would throw a
 * ClassCastException otherwise.
 */
class SelfAdapterDelegate(
        private val mActivity: Activity,
        val isReturnHistory: Boolean,
        val clickItem: (Int, Product) -> Unit,
        val deleteItem: (Int, Product) -> Unit,
        val unitMoreItem: (Int, Product) -> Unit,
        val extraClick: (Int, Product) -> Unit,
        val actionW960: (Int, Product) -> Unit,
        val returnHistory: (Int, Product) -> Unit,
        val printDelete: (oldProduct: Product, productDelete: Product) -> Unit

)
    : AdapterDelegate<List<Any>>() , ChoosePos365ServedV2 {

    private val mInflater: LayoutInflater = mActivity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            ViewHolder(mInflater.inflate(R.layout.item_cashiers_order_restaurant_v2, parent, false))

    /**
     * This delegate claims any element that is a Product, so other delegates must handle every
     * other item type in the same list.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is Product

    /**
     * Payloads are ignored, so every bind, partial or not, runs a full bin.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val item = items[position] as Product
        (holder as ViewHolder).bin(item)
    }
    /**
     * Built on first use and then shared by every holder of this delegate. Timer items get a
     * 176×48 dp quantity field, and other items get 64×48 dp.
     */
    internal val mLayoutParamsTimer by lazy {
        FrameLayout.LayoutParams(
                convertDpToPixel(176,mActivity.resources),
                convertDpToPixel(48,mActivity.resources)
        )
    }
    internal val mLayoutParamsNotTimer by lazy {
        FrameLayout.LayoutParams(
                convertDpToPixel(64,mActivity.resources),
                convertDpToPixel(48,mActivity.resources)
        )
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Runs once per inflated row, not on every bind. The count ring is hidden here and bin
         * never shows it again.
         */
        init {
            view.findViewById<TextView>(R.id.productNameView).isSelected = true
            view.findViewById<TextView>(R.id.descriptionView).isSelected = true
            view.findViewById<TextView>(R.id.sumPriceView).isSelected = true
            view.findViewById<ImageView>(R.id.imageCountRing).visibility = View.GONE
        }

        /**
         * Listeners are replaced on each bind, so a recycled row never fires for the item it
         * showed before.
         */
        fun bin(item: Product) {
            view.setOnClickListener {
                clickItem(adapterPosition, item)
            }
            view.findViewById<ImageView>(R.id.deleteImageView).setOnClickListener {
                deleteItem(adapterPosition, item)
            }
            view.findViewById<TextView>(R.id.priceAndCountView).setOnClickListener {
                unitMoreItem.invoke(adapterPosition, item)
            }

            view.findViewById<TextView>(R.id.productNameView).text = item.name
            view.findViewById<TextView>(R.id.unitView).visibility = View.GONE

            view.findViewById<TextView>(R.id.priceAndCountView).text = Html.fromHtml(item.priceAndQuantityDisplay).trim()
            view.findViewById<TextView>(R.id.sumPriceView).text = item.sumPriceDisplay(mActivity.resources)

            // Both branches set visibility because a recycled row keeps whatever visibility its
            // previous item left.
            if (item.description.isNullOrEmpty()) {
                view.findViewById<TextView>(R.id.descriptionView).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.descriptionView).apply {
                    text = item.description
                    visibility = View.VISIBLE
                }
            }

            (mActivity as BaseActivity).handlerMultiUIh960Default({
                view.findViewById<FrameLayout>(R.id.layoutCount).visibility = View.VISIBLE

                // Keep the soft keyboard from opening on the quantity field
                view.findViewById<EditText>(R.id.etCount).inputType = InputType.TYPE_NULL
                // For a timer item, the field is widened, the plus and minus buttons and the
                // topping card are hidden, and the timer card is shown. Non-timer items get the
                // reverse.
                view.findViewById<EditText>(R.id.etCount).layoutParams = if(item.isTimer)mLayoutParamsTimer else mLayoutParamsNotTimer
                view.findViewById<EditText>(R.id.etCount).setText(item.quantity.formatQuantity())
                val length: Int = view.findViewById<EditText>(R.id.etCount).length()
                // Puts the cursor after the last character of the formatted quantity.
                view.findViewById<EditText>(R.id.etCount).setSelection(length)
                view.findViewById<FrameLayout>(R.id.cardDescription).visibility = View.GONE


                view.findViewById<ImageButton>(R.id.btnDescending).visibility = if(item.isTimer)View.GONE else View.VISIBLE
                view.findViewById<ImageButton>(R.id.btnAscending).visibility = if(item.isTimer)View.GONE else View.VISIBLE
                view.findViewById<FrameLayout>(R.id.cardTimer).visibility = if(item.isTimer)View.VISIBLE else View.GONE
                view.findViewById<FrameLayout>(R.id.cardExtraTopping).visibility = if(item.isTimer)View.GONE else View.VISIBLE


                // Hands the decrement button, count field and increment button to the interface's
                // helper, along with three callbacks bound to this row's current position.
                setupActionQuantityView(isReturnHistory,
                        true,
                        item,
                        view.findViewById<ImageButton>(R.id.btnDescending),
                        view.findViewById<EditText>(R.id.etCount),
                        view.findViewById<ImageButton>(R.id.btnAscending),
                        { actionW960(adapterPosition,item) },
                        { returnHistory(adapterPosition, item) },
                        { oldItem: Product, productDelete: Product ->
                            return@setupActionQuantityView printDelete(oldItem,productDelete)
                        })

                view.findViewById<EditText>(R.id.etCount).setOnTouchListener { v, event ->
                    if (event.action == 1) {
                        clickItem(adapterPosition, item)
                    }
                    // Returning false leaves the touch unconsumed, so the EditText still handles
                    // it normally.
                    false
                }

                view.findViewById<FrameLayout>(R.id.cardExtraTopping).setOnClickListener {
                    extraClick(adapterPosition, item)
                }
            }, {

            })

        }

    }
}

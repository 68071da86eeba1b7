/*
 * Binds each non-promotion Product in a RecyclerView list to the order-shop row layout and
 * forwards row actions to the callbacks given to the constructor. isForViewType claims a position
 * only for such a Product, onCreateViewHolder inflates the row, and onBindViewHolder hands the
 * item to bin. bin resets texts and listeners on every bind, then passes two blocks to the host
 * activity's handlerMultiUIwh960: one sets up quantity editing, the other shows the product code.
 * The activity must be a BaseActivity, because bin casts it.
 */
package vn.lordarel.cashiers.ui.shop.adapter.delegates

import android.app.Activity
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_cashiers_order_shop.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class ShopAdapterDelegate(private val mActivity: Activity,
                          internal val isReturnHistory: Boolean,
                          internal val clickItem: (position: Int, product: Product) -> Unit,
                          internal val deleteItem: (position: Int, product: Product) -> Unit,
                          internal val unitMoreItem: (position: Int, product: Product) -> Unit,
                          internal val calculatorClick: (position: Int, product: Product) -> Unit,
                          internal val actionW960: (position: Int, product: Product) -> Unit,
                          internal val returnHistory: (position: Int, product: Product) -> Unit,
                          internal val printDelete: (old: Product, new: Product) -> Unit,
                          private val isRoundPrice: Boolean) : AdapterDelegate<List<*>>(), ChoosePos365ServedV2 {

    private val mInflater: LayoutInflater = mActivity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = mInflater.inflate(R.layout.item_cashiers_order_shop, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Nulls, other types and promotion products return false, leaving those positions to other
     * delegates.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean {
        val product = items[position]
        return product is Product && !product.isPromotion
    }

    override fun onBindViewHolder(items: List<*>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        val vh = holder as ViewHolder
        // The cast relies on isForViewType having matched this position only for a Product.
        val product = items[position] as Product
        vh.bin(product)
    }


    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.productNameView.isSelected = true
            view.descriptionView.isSelected = true
            view.sumPriceView.isSelected = true
        }

        fun bin(product: vn.lordarel.cashiers.data.model.Product) {
            // Listeners are reassigned on every bind, so a recycled row never calls back with an
            // old product. adapterPosition is read when the click happens, so it reflects the
            // row's current place.
            view.setOnClickListener { clickItem(adapterPosition, product) }
            view.deleteImageView.setOnClickListener { deleteItem(adapterPosition, product) }
            view.priceAndCountView.setOnClickListener { unitMoreItem(adapterPosition, product) }
            view.productNameView.text = product.name
            view.priceAndCountView.text = Html.fromHtml(product.priceAndQuantityDisplay).trim()
            view.priceAndCountView?.text = numberFormat(product.price) + " x " + product.quantityDisplay

            view.unitView.apply {
                // The unit label shows only when currentUnitString is non-empty, and its text is
                // set inside that branch.
                visibility = if (product.currentUnitString().isNotEmpty()) {
                    view.unitView.text = product.currentUnitString()
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            view.sumPriceView?.text = product.sumPriceDisplay(mActivity.resources, isRoundPrice)

            // A null or empty description hides the view, so a recycled row does not keep an
            // earlier item's description.
            if (product.description.isNullOrEmpty()) {
                view.descriptionView.visibility = View.GONE
            } else {
                view.descriptionView.text = product.description
                view.descriptionView.visibility = View.VISIBLE
            }

            (mActivity as BaseActivity).handlerMultiUIwh960({
                // This block sets up the quantity controls.
                view.layoutCount.visibility = View.VISIBLE
                // TYPE_NULL makes the field non-editable and keeps the soft keyboard closed, so
                // quantity changes come only through the buttons and the calculator.
                view.etCount.inputType = InputType.TYPE_NULL

                view.etCount.setText(product.quantity.formatQuantity())
                // This puts the cursor at the end of the text. For example, "12" has length 2, so
                // the selection is 2.
                val selection = view.etCount.length()
                view.etCount.setSelection(selection)
                // The three lambdas route the helper's events to actionW960, returnHistory and
                // printDelete, each with the row's current position or the old and new product.
                setupActionQuantityView(isReturnHistory, true, product, view.btnDescending, view.etCount, view.btnAscending, {
                    actionW960(adapterPosition, product)
                }, {
                    returnHistory(adapterPosition, product)
                }, { old: Product, new: Product ->
                    printDelete(old, new)
                })
                // Returning false leaves the touch unconsumed, so the field still handles it.
                // clickItem fires only on the finger lift.
                view.etCount.setOnTouchListener { _, event ->
                    if (MotionEvent.ACTION_UP == event.action) clickItem(adapterPosition, product)
                    false
                }
                view.cardCalculator.setOnClickListener { calculatorClick(adapterPosition, product) }

            }, {
                // This block shows only the product code in place of the quantity controls.
                view.codeSizeView.text = product.code
            })

        }
    }
}

/*
 * Renders each Product in a mixed list as an order row in a RecyclerView, as one delegate of an
 * adapter-delegates adapter. The delegate claims positions holding a Product and inflates the row
 * layout. Its inner ViewHolder fills in the name, description, quantity and price text, and wires
 * taps to the constructor callbacks together with the holder's adapter position. Binding then
 * passes two layout blocks to the hosting activity's handlerMultiUIh960Default, which chooses
 * between them. The activity passed in must be a BaseActivity, because binding casts it.
 */
package vn.lordarel.cashiers.ui.servedV2.adapter.delegate

import android.app.Activity
import android.graphics.drawable.Animatable
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_customer_order_served_v2.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

class CustomerOderAdapterDelegate(private val mActivity: Activity, private val deleteClick: (position: Int, product: Product) -> Unit, private val layoutClick: (position: Int, product: Product) -> Unit, private val extraClick: (position: Int, product: Product) -> Unit, private val actionW960: (position: Int, product: Product) -> Unit, private val unitMoreItem: (position: Int, product: Product) -> Unit) : AdapterDelegate<List<Any>>(), ChoosePos365ServedV2 {

    private val mInflater: LayoutInflater = mActivity.layoutInflater

    /**
     * Built on first access: 176 by 48 dp, converted to pixels with the activity's resources.
     */
    private val mLayoutParamsTimer by lazy {
        val width = convertDpToPixel(176, mActivity.resources)
        val height = convertDpToPixel(48, mActivity.resources)
        FrameLayout.LayoutParams(width, height)
    }

    /**
     * Same height as the timer parameters but only 64 dp wide.
     */
    private val mLayoutParamsNotTimer by lazy {
        val width = convertDpToPixel(64, mActivity.resources)
        val height = convertDpToPixel(48, mActivity.resources)
        FrameLayout.LayoutParams(width, height)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_customer_order_served_v2, parent, false)
        return ViewHolder(view, deleteClick, layoutClick, extraClick, actionW960)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Only Product items are claimed; other item types are left to other delegates.
        return items[position] is Product
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val viewHolder = holder as ViewHolder
        // The cast relies on isForViewType having matched this position to a Product.
        viewHolder.bin(items[position] as Product)
    }

    inner class ViewHolder(val view: View, val deleteClick: (position: Int, product: Product) -> Unit, val layoutClick: (position: Int, product: Product) -> Unit, val extraClick: (position: Int, product: Product) -> Unit, val actionW960: (position: Int, product: Product) -> Unit) : RecyclerView.ViewHolder(view) {

        /**
         * Selected state is set once when the holder is created, so it carries across every later
         * rebind.
         */
        init {
            with(itemView) {
                productNameView.isSelected = true
                descriptionView.isSelected = true
                sumPriceView.isSelected = true
                priceAndCountView.isSelected = true
            }
        }

        fun bin(product: Product) {
            with(itemView) {
                // Listeners are replaced on every bind so they capture the product now shown,
                // while adapterPosition is read at click time.
                setOnClickListener {
                    layoutClick.invoke(adapterPosition, product)
                }

                // The icon's animation starts, if its drawable is Animatable, before the delete
                // callback runs.
                replyOrderImageView.setOnClickListener { v ->
                    (v as? ImageView)?.let {
                        (it.drawable as? Animatable)?.start()
                    }
                    deleteClick.invoke(adapterPosition, product)
                }

                productNameView.text = product.name

                val description = product.description
                // A null or empty description hides the view with GONE, so it takes no space.
                if (description.isNullOrEmpty())
                    descriptionView.visibility = View.GONE
                else {
                    descriptionView.visibility = View.VISIBLE
                    descriptionView.text = product.description
                }

                sumPriceView.text = product.quantityDisplay
                // The price text is parsed as HTML, and the resulting Spanned is trimmed of
                // leading and trailing whitespace.
                priceAndCountView.text = Html.fromHtml(product.priceAndQuantityDisplay).trim()

                (mActivity as BaseActivity).handlerMultiUIh960Default({

                    sumPriceView.visibility = View.GONE

                    layoutCount.visibility = View.VISIBLE

                    // TYPE_NULL keeps the soft keyboard from opening, so taps on the count are
                    // forwarded by the touch listener below.
                    etCount.inputType = InputType.TYPE_NULL
                    etCount.setText(product.quantity.formatQuantity())
                    etCount.setSelection(etCount.length())

                    cardDescription.visibility = View.GONE

                    // Timer products hide both buttons with INVISIBLE, keeping their space, while
                    // the cards below use GONE.
                    btnDescending.visibility = if (product.isTimer) View.INVISIBLE else View.VISIBLE
                    btnAscending.visibility = if (!product.isTimer) View.VISIBLE else View.INVISIBLE

                    cardTimer.visibility = if (product.isTimer) View.VISIBLE else View.GONE
                    cardExtraTopping.visibility = if (!product.isTimer) View.VISIBLE else View.GONE

                    // The quantity action forwards to actionW960, while the other two callbacks do
                    // nothing.
                    setupActionQuantityView(false, false, product, btnDescending, etCount, btnAscending, {
                        actionW960.invoke(adapterPosition, product)
                    }, {}, { old, new -> })

                    etCount.setOnTouchListener { _, event ->
                        if (MotionEvent.ACTION_UP == event.action) {
                            layoutClick.invoke(adapterPosition, product)
                        }
                        // Returning false lets the EditText still process the touch after the
                        // callback fires.
                        return@setOnTouchListener false
                    }

                    cardExtraTopping.setOnClickListener {
                        extraClick.invoke(adapterPosition, product)
                    }
                }) {
                    // The alternative block only makes the summed price visible.
                    sumPriceView.visibility = View.VISIBLE
                }
            }
        }
    }
}

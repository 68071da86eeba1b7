/*
 * Draws one Extra row in a delegate-based RecyclerView adapter and wires its controls. Each bind
 * takes a product copy of the extra for the quantity controls, which come from
 * ChoosePos365ServedV2. The helper listeners get the extra, the copy, the show/hide lambda and the
 * holder, and the holder exposes the adapter through delegate. The choose layout is visible only
 * while quantityExtra is above 0.
 */
package vn.lordarel.cashiers.ui.extra.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * One extra (topping) of the product on the extra screen: a tap chooses it with quantity 1 and
 * opens its count row, the clear button takes it back to 0; every change goes to changeData.
 */
class ExtraAdapterDelegate(
    val activity: Activity,
    private val itemClick: (Extra) -> Unit,
    val changeData: () -> Unit
) : AdapterDelegate<List<Any>>(), ChoosePos365ServedV2 {

    /**
     * The inflater is taken once from the activity and reused for every row.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(mInflater.inflate(R.layout.item_extra, parent, false), itemClick)

    /**
     * This delegate claims only the Extra items of the mixed list.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean = items[position] is Extra

    /**
     * isForViewType guarantees the item is an Extra, so the cast holds.
     */
    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as ViewHolder).bin(items[position] as Extra)
    }

    inner class ViewHolder(val view: View, val itemClick: (Extra) -> Unit) : RecyclerView.ViewHolder(view) {

        /**
         * Lets the helper objects given this holder reach the adapter, including changeData and
         * setupActionQuantityView.
         */
        val delegate: ExtraAdapterDelegate get() = this@ExtraAdapterDelegate

        /**
         * Nullable, because ExtraChooseLayoutBinder fills it after construction.
         */
        var chooseLayout: View? = null

        val etCountView: EditText = view.findViewById(R.id.etCount)

        val productImageView: ImageView = view.findViewById(R.id.productImageView)

        init {
            // Runs once per holder; bin looks the layout up again on each binding.
            ExtraChooseLayoutBinder(this).invoke()
            // Extras carry no picture.
            ExtraHideProductImageLambda(this).invoke()
        }

        fun bin(extra: Extra) {
            ExtraChooseLayoutRebinder(this).invoke()
            // adapterPosition is stored on the extra at each bind, so it follows the row's current
            // place.
            extra.position = adapterPosition
            // The quantity buttons work on this product copy, made fresh on every bind.
            val product = extra.cloneProduct()
            val showChooseLayout: (Boolean) -> Any = { isShow ->
                chooseLayout?.visibility = if (isShow) View.VISIBLE else View.GONE
            }
            view.findViewById<TextView>(R.id.productNameView).text = extra.nameProductDisplay
            view.findViewById<TextView>(R.id.priceView).text = extra.priceDisplay
            // For example, quantityExtra 2 at priceNoError 5000 gives 10000, formatted by
            // numberFormat.
            view.findViewById<TextView>(R.id.sumPriceView).text = (extra.quantityExtra * extra.priceNoError).numberFormat()
            // A recycled row is reset here, because visibility always follows the current extra.
            showChooseLayout(extra.quantityExtra > 0)
            view.setOnClickListener(ExtraItemClickListener(extra, this))
            view.findViewById<View>(R.id.layoutPress).setOnClickListener(ExtraSelectClickListener(extra, product, showChooseLayout, this))
            view.findViewById<View>(R.id.btnClear).setOnClickListener(ExtraDeselectClickListener(extra, product, showChooseLayout, this))
            // Two false flags, then the product copy, the minus button, the count field and the
            // plus button. ExtraUpdateSumAction handles changes; the two remaining actions do
            // nothing.
            setupActionQuantityView(
                false,
                false,
                product,
                view.findViewById(R.id.btnDescending),
                etCountView,
                view.findViewById(R.id.btnAscending),
                ExtraUpdateSumAction(extra, product, this),
                ExtraNoOpAction,
                ExtraNoOpProductAction
            )
        }
    }
}

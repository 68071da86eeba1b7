/*
 * Shows each Extra in a mixed RecyclerView list as a topping row with its name, price and
 * quantity. The delegate claims only Extra items, and its inner holder binds them. Quantity
 * controls work on a clone of the Extra. When the count is edited, the clone's quantity is copied
 * back onto the Extra, the row is restyled and changeData is called. Tapping the row passes the
 * Extra to itemClick.
 */
package vn.lordarel.cashiers.ui.restaurantV2.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.ui.handler.ChoosePos365ServedV2
import vn.lordarel.cashiers.util.extension.createDrawable
import vn.lordarel.cashiers.util.extension.numberFormat

class ExtraV2AdapterDelegate(
        val activity: Activity,
        private val itemClick: (extra: Extra) -> Unit,
        val changeData: () -> Unit
) : AdapterDelegate<List<Any>>() {
    
    /**
     * Taken once from the activity and reused for every holder this delegate creates.
     */
    private val mInflater: LayoutInflater = activity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_extra_topping, parent, false)
        return ViewHolder(view, itemClick)
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Only Extra instances match, so other item types in the shared List<Any> must be handled
        // by other delegates.
        return items[position] is Extra
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Both casts rely on isForViewType having matched this position, so the holder came from
        // this delegate's onCreateViewHolder.
        val extra = holder as ViewHolder
        val product = items[position] as Extra
        extra.binExtra(product)
    }
    

    inner class ViewHolder(val view: View, val itemClick: (extra: Extra) -> Unit) :
        RecyclerView.ViewHolder(view), ChoosePos365ServedV2 {

        val containerView = view.findViewById<View>(R.id.container)
        private val layoutCount: View = view.findViewById(R.id.layoutCountRoot)
        val productNameView: TextView = view.findViewById(R.id.tvProductName)
        private val totalPriceCountView: TextView = view.findViewById(R.id.tvTotalPrice)
        private val descendingButton: ImageButton = view.findViewById(R.id.btnDescending)
        private val countView: EditText = view.findViewById(R.id.etCount)
        private val ascendingButton: ImageButton = view.findViewById(R.id.btnAscending)

        /**
         * Holders are recycled, so every bind resets text, styling, the click listener and the
         * quantity controls for the current Extra.
         */
        fun binExtra(extra: Extra) {
            layoutCount.visibility = View.VISIBLE
            productNameView.text = extra.nameProductDisplay
            totalPriceCountView.text = extra.priceNoError.numberFormat()
            countView.setText(extra.quantityExtra.numberFormat())
            // Stores the holder's adapter position on the model as it is at bind time.
            extra.position = adapterPosition
            // A quantity above zero gives a primary border, and zero or less gives a gray one. For
            // example, quantity 2 gives a primary border and primary name color.
            containerView.background = activity.createDrawable(
                if (extra.quantityExtra > 0) R.drawable.bg_white_border_primary_radius_8dp
                else R.drawable.bg_white_border_gray_radius_8dp
            )
            productNameView.setTextColor(
                activity.resources.getColor(
                    if (extra.quantityExtra > 0) R.color.primaryColor
                    else R.color.greyish_brown
                )
            )
            itemView.setOnClickListener {
                itemClick.invoke(extra)
            }
            // The controls change only this copy, and the Extra's quantityExtra is updated only in
            // actionStateEditCount below.
            val extraProduct = extra.cloneProduct()
            // The edit callback repeats the styling rules above, so the row reflects the new
            // quantity before changeData is invoked.
            setupActionQuantityView(
                false,
                false,
                extraProduct,
                descendingButton,
                countView,
                ascendingButton,
                actionStateEditCount = {
                    extra.quantityExtra = extraProduct.quantity
                    containerView.background = activity.createDrawable(
                        if (extra.quantityExtra > 0) R.drawable.bg_white_border_primary_radius_8dp
                        else R.drawable.bg_white_border_gray_radius_8dp
                    )
                    productNameView.setTextColor(
                        activity.resources.getColor(
                            if (extra.quantityExtra > 0) R.color.primaryColor
                            else R.color.greyish_brown
                        )
                    )
                    changeData.invoke()
                },
                actionCancelOrderDialog = {},
                actionReduceQty = { _, _ -> })
        }
    }
}

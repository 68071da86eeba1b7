/*
 * Shows each OrderStockListDetailResult row of a RecyclerView as an editable stock-order line with
 * name, code, unit button, price and quantity fields. The delegate claims a position when its item
 * is that type, inflates the row layout, and binds the item through the inner ViewHolder. Edits
 * are written straight into the bound item and its product, then passed to the host's callbacks
 * with the row's current adapter position. The price and quantity text watchers are attached only
 * while their field has focus, so the setText calls made during binding do not report an edit.
 */
package vn.lordarel.cashiers.ui.orderstockv2.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.formatQuantity

/**
 * The two permission flags are fixed for the delegate's lifetime, so every row hides or locks the
 * price field the same way.
 */
class OrderStockDetailDelegate(
    val activity: Activity,
    private val clickSize : (Int, OrderStockListDetailResult) -> Unit,
    private val deleteItem : (Int, OrderStockListDetailResult) -> Unit,
    private val editQuantity : (Int, OrderStockListDetailResult) -> Unit,
    private val editPrice: (Int, OrderStockListDetailResult) -> Unit,
    private val canViewCostPrice: Boolean,
    private val canUpdateCostPrice: Boolean
): AdapterDelegate<List<Any>>() {
    private val mInflater: LayoutInflater = activity.layoutInflater


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.item_order_stock_edit, parent, false)
        return ViewHolder(view)
    }

    /**
     * Choosing by the item's runtime type lets other delegates handle the other entries in the
     * same List<Any>.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is OrderStockListDetailResult
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The casts hold because isForViewType only accepts OrderStockListDetailResult and
        // onCreateViewHolder only builds this ViewHolder.
        val viewHolder = holder as ViewHolder
        viewHolder.binData(items[position] as OrderStockListDetailResult)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Keeps the price watcher from the previous bind so a recycled holder can detach it before
         * a new item is bound.
         */
        private var priceWatcher: TextWatcherDecimal? = null

        /**
         * A TextView's marquee ellipsizing only scrolls while the view is selected; this does not
         * depend on the item, so it is set once per holder.
         */
        init {
            view.findViewById<TextView>(R.id.tvProductName).isSelected = true
            view.findViewById<TextView>(R.id.tvProductCode).isSelected = true

        }

        fun binData(data: OrderStockListDetailResult) {
            if (!canViewCostPrice) {
                view.findViewById<TextView>(R.id.tv_TitlePrice).visibility = View.GONE
                view.findViewById<EditText>(R.id.edt_Price).visibility = View.GONE
            }
            if (!canUpdateCostPrice) {
                view.findViewById<EditText>(R.id.edt_Price).isFocusable = false
            }
            view.findViewById<TextView>(R.id.tvProductName).text = data.product.name
            view.findViewById<TextView>(R.id.tvProductCode).text = data.product.code

            view.findViewById<Button>(R.id.btnUnit).visibility =
                if (data.product.unit == "" && data.product.largeUnit == "") View.INVISIBLE else View.VISIBLE
            if (data.product.unit.isBlank() || data.product.largeUnit.isBlank()) {
                view.findViewById<Button>(R.id.btnUnit).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
            } else {
                view.findViewById<Button>(R.id.btnUnit).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_drop_down_primary_24dp,
                    0
                )
            }

            view.findViewById<Button>(R.id.btnUnit).text =
                if (data.isLargeUnit) data.product.largeUnit else data.product.unit


            // adapterPosition is read when the click happens, not at bind time, so the callbacks
            // get the row's current position even after items above it move.
            view.findViewById<TextView>(R.id.tvProductName).setOnClickListener {
                clickSize(adapterPosition,data)
            }

            view.findViewById<TextView>(R.id.tvProductCode).setOnClickListener {
                clickSize(adapterPosition,data)
            }

            view.findViewById<Button>(R.id.btnUnit).setOnClickListener {
                clickSize(adapterPosition,data)
            }

            view.findViewById<ImageView>(R.id.imgDelete).setOnClickListener {
                deleteItem(adapterPosition,data)
            }

            // On each parsed price, the value goes into both the line's price and the product's
            // cost price before editPrice is notified.
            var decimalWatcher = TextWatcherDecimal(view.findViewById(R.id.edt_Price),18) {
                data.price = it
                data.product.costPriceOrderStock = it
                editPrice(adapterPosition, data)
            }

            // Without this removal, a recycled row would keep a watcher that writes into the item
            // it was bound to before.
            priceWatcher?.let {
                view.findViewById<EditText>(R.id.edt_Price).removeTextChangedListener(it)
            }
            priceWatcher = decimalWatcher

            // Both setText calls run before this bind's watchers are attached, so filling the
            // fields does not fire any callback.
            view.findViewById<EditText>(R.id.edt_Quantity).setText(formatQuantity(data.quantity))
            view.findViewById<EditText>(R.id.edt_Price)
                .setText(formatPriceTimeDescription(data.price))

            // The watcher is attached only while the field has focus
            view.findViewById<EditText>(R.id.edt_Price)
                .setOnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        view.findViewById<EditText>(R.id.edt_Price)
                            .addTextChangedListener(decimalWatcher)
                    } else {
                        view.findViewById<EditText>(R.id.edt_Price)
                            .removeTextChangedListener(decimalWatcher)
                    }
                }
            // If the field already has focus when it is bound, no focus change will arrive, so the
            // watcher is attached here.
            if (view.findViewById<EditText>(R.id.edt_Price).hasFocus()) {
                view.findViewById<EditText>(R.id.edt_Price).addTextChangedListener(decimalWatcher)
            }

            // Quantity edits go into both the line and the product, and are reported through
            // editPrice.
            var decimalQuantityWatcher =
                TextWatcherDecimal(view.findViewById(R.id.edt_Quantity),12) {
                    data.quantity = it
                    data.product.quantity = it
                    editPrice(adapterPosition, data)
                }

            view.findViewById<EditText>(R.id.edt_Quantity)
                .setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        view.findViewById<EditText>(R.id.edt_Quantity)
                            .addTextChangedListener(decimalQuantityWatcher)
                    } else {
                        view.findViewById<EditText>(R.id.edt_Quantity)
                            .removeTextChangedListener(decimalQuantityWatcher)
                    }
                }

            // The item and its product are changed first, then the field is refreshed from the new
            // value.
            view.findViewById<ImageButton>(R.id.btn_Increase).setOnClickListener {
                data.quantity += 1.0
                data.product.quantity += 1.0
                view.findViewById<EditText>(R.id.edt_Quantity).setText(formatQuantity(data.quantity))
                editQuantity(adapterPosition,data)
            }

            view.findViewById<ImageButton>(R.id.btn_Decrease).setOnClickListener {
                // One is subtracted only when the value is above 1.0. For example, 3.0 becomes 2.0
                // and 1.5 becomes 0.5, while 1.0 and 0.5 stay the same. Each of the two values is
                // checked on its own.
                data.quantity = if (data.quantity <= 1.0) data.quantity else data.quantity - 1.0
                data.product.quantity = if (data.product.quantity <= 1.0) data.product.quantity else data.product.quantity - 1.0
                view.findViewById<EditText>(R.id.edt_Quantity).setText(formatQuantity(data.quantity))
                editQuantity(adapterPosition,data)
            }
        }

    }


}

/*
 * Shows one inventory-count line per InventoryDetailResult inside a RecyclerView built from
 * AdapterDelegates. The delegate inflates a row layout, and its ViewHolder fills the product name,
 * code, unit, on-hand quantity, counted quantity, cost and difference. User edits go out through
 * the constructor callbacks, each given the row's current adapter position and the bound item. The
 * counted quantity can come from typing or from the step buttons. The difference label (on-hand
 * minus counted) is worked out again after each count change.
 */
package vn.lordarel.cashiers.ui.inventoryv2.adapter.delegate

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherQuantity
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.formatQuantityNegative
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * The callbacks are how rows report user actions; the delegate itself only writes to the
 * counted-quantity and cost fields. canViewCost and canUpdateCost decide whether the cost field is
 * shown and whether it can be edited.
 */
@SuppressLint("SetTextI18n")
class InventoryDetailDelegate(
    private val mActivity: Activity,
    private val clickSize: (Int, InventoryDetailResult) -> Unit,
    private val deleteItem: (Int, InventoryDetailResult) -> Unit,
    private val actualCountChange: (Int, Double, InventoryDetailResult) -> Unit,
    private val costItemChange: (Int, Double, InventoryDetailResult) -> Unit,
    private val canViewCost: Boolean,
    private val canUpdateCost: Boolean

) :
    AdapterDelegate<List<Any>>() {

    /**
     * Taken once from the activity and reused for every row this delegate creates.
     */
    private val mInflater: LayoutInflater = mActivity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(
            mInflater.inflate(
                R.layout.item_inventory_detail,
                parent,
                false
            )
        )
    }

    /**
     * Only InventoryDetailResult elements are claimed, which is what makes the unchecked cast in
     * onBindViewHolder hold.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is InventoryDetailResult

    }

    /**
     * Payloads are ignored, so any partial update rebinds the whole row.
     */
    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as ViewHolder).bin(items[position] as InventoryDetailResult)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Setting the selected state is what lets a marquee-ellipsized TextView scroll, if the
            // layout uses marquee.
            view.findViewById<TextView>(R.id.tvProductName).isSelected = true
            view.findViewById<TextView>(R.id.tvProductCode).isSelected = true
        }

        /**
         * Rebinds every view and listener on each call, so a recycled row drops the lambdas that
         * captured its previous item.
         */
        @SuppressLint("SetTextI18n")
        fun bin(inventoryDetailResult: InventoryDetailResult) {
            // A collapsed item returns before any view is rebound, so its row keeps the text and
            // listeners from its last binding and is hidden only by its zero height.
            if (!inventoryDetailResult.isExpand) {
                // The params object is assigned back to the view because changing its height in
                // place does not request a new layout.
                view.layoutParams.let {
                    it.height = 0
                    view.layoutParams = it
                }
                return
            } else {
                view.layoutParams.let {
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    view.layoutParams = it
                }
            }
            val tvProductName = view.findViewById<TextView>(R.id.tvProductName)
            tvProductName.text = inventoryDetailResult.product.name

            val tvProductCode = view.findViewById<TextView>(R.id.tvProductCode)
            tvProductCode.text = inventoryDetailResult.product.code


            // Starts as the small-unit color and becomes a second color when the item is counted
            // in the large unit; the unit button always uses it, and the on-hand count uses it
            // unless inventoryCurrent is negative.
            var color = Color.parseColor("#2196F3")
            val btnUnit = view.findViewById<Button>(R.id.btnUnit)
            btnUnit.visibility =
                if (inventoryDetailResult.product.unit == "" && inventoryDetailResult.product.largeUnit == "") View.INVISIBLE else View.VISIBLE
            // The drop-down arrow appears only when both units are set, meaning there is something
            // to switch between.
            if (inventoryDetailResult.product.unit != "" && inventoryDetailResult.product.largeUnit != "") {
                view.findViewById<Button>(R.id.btnUnit)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_arrow_drop_down_primary_24dp,
                        0
                    )
            } else {
                view.findViewById<Button>(R.id.btnUnit)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            if (inventoryDetailResult.isLargeUnit) {
                view.findViewById<Button>(R.id.btnUnit).text =
                    inventoryDetailResult.product.largeUnit
                color = Color.parseColor("#F57F17")
            } else {
                view.findViewById<Button>(R.id.btnUnit).text = inventoryDetailResult.product.unit
            }
            view.findViewById<Button>(R.id.btnUnit).setTextColor(color)
            // With a negative inventoryCurrent, the on-hand count is drawn in a fixed dark color
            // instead of the unit color.
            if (inventoryDetailResult.inventoryCurrent >= 0) {
                view.findViewById<TextView>(R.id.tvInventoryCount).setTextColor(color)
            } else {
                view.findViewById<TextView>(R.id.tvInventoryCount)
                    .setTextColor(Color.parseColor("#424240"))
            }

            val tvInventoryCount = view.findViewById<TextView>(R.id.tvInventoryCount)
            tvInventoryCount.text = inventoryDetailResult.onHand.formatQuantityNegative()

            changeDifference(inventoryDetailResult)

            // The activity picks which of the two count-input setups applies
            (mActivity as BaseActivity).apply {
                // Each setup fills the count field before any watcher is attached. Because
                // watchers are added only when the field gains focus, these programmatic setText
                // calls never reach actualCountChange.
                this.handlerMultiUIh960Default(   {
                    view.findViewById<EditText>(R.id.etCount).setText(
                        inventoryDetailResult.actualCount.formatQuantityNegative()
                    )



                    // The field, the number 5 and the callback are passed straight to
                    // TextWatcherQuantity; any count it parses goes to actualCountChange.
                    val textWatcherQuantity1 = TextWatcherQuantity(
                        view.findViewById(R.id.etCount),
                        5,
                    ) { d ->
                        actualCountChange(
                            this@ViewHolder.adapterPosition,
                            d,
                            inventoryDetailResult
                        )
                    }
                    view.findViewById<EditText>(R.id.etCount).onFocusChangeListener =
                        View.OnFocusChangeListener { v, hasFocus ->
                            v as EditText
                            // Adding on focus and removing on blur keeps one watcher per field and
                            // stops a recycled row's watcher from firing for another item.
                            if (hasFocus) {
                                v.addTextChangedListener(textWatcherQuantity1)
                            } else {
                                v.removeTextChangedListener(textWatcherQuantity1)

                            }
                        }


                    view.findViewById<ImageButton>(R.id.btnDescending).setOnClickListener {

                        // The value sent is whatever getActualCountChange leaves in the field. The
                        // changeDifference call after it reads inventoryDetailResult.actualCount,
                        // so the difference changes only if the callback updates that same object.
                        actualCountChange(
                            this@ViewHolder.adapterPosition,
                            getActualCountChange(false),
                            inventoryDetailResult

                        )
                        changeDifference(inventoryDetailResult)
                    }



                    view.findViewById<ImageButton>(R.id.btnAscending).setOnClickListener {

                        actualCountChange(
                            this@ViewHolder.adapterPosition,
                            getActualCountChange(true),
                            inventoryDetailResult

                        )
                        changeDifference(inventoryDetailResult)

                    }


                    // When cost is hidden, the difference views are shown in its place.
                    if (!canViewCost){
                        view.findViewById<TextView>(R.id.tvCostPrice).visibility = View.GONE
                        view.findViewById<EditText>(R.id.etCost).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tvTitleDifference).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tvDifference).visibility = View.VISIBLE

                        // This focus listener replaces the one set just above, so with cost hidden
                        // the count field uses the decimal watcher, which also refreshes the
                        // difference.
                        val textWatcherQuantity = TextWatcherDecimal(
                            view.findViewById(R.id.etCount),
                            5,
                        ) { d ->
                            actualCountChange(
                                this@ViewHolder.adapterPosition,
                                d,
                                inventoryDetailResult
                            )
                            changeDifference(inventoryDetailResult)
                        }
                        view.findViewById<EditText>(R.id.etCount).onFocusChangeListener =
                            View.OnFocusChangeListener { v, hasFocus ->
                                v as EditText
                                if (hasFocus) {
                                    v.addTextChangedListener(textWatcherQuantity)
                                } else {
                                    v.removeTextChangedListener(textWatcherQuantity)

                                }
                            }
                    }
                    // A field that cannot take focus never triggers the cost focus listener below,
                    // so its watcher is never attached and costItemChange never fires.
                    if (!canUpdateCost) {
                        view.findViewById<EditText>(R.id.etCost).apply {
                            isFocusable = false
                        }
                    }


                },{
                    view.findViewById<EditText>(R.id.etCount).setText(
                        inventoryDetailResult.actualCount.formatQuantityNegative()
                    )
                    val textWatcherQuantity = TextWatcherDecimal(
                        view.findViewById(R.id.etCount),
                        5,
                    ) { d ->
                        actualCountChange(
                            this@ViewHolder.adapterPosition,
                            d,
                            inventoryDetailResult
                        )
                        changeDifference(inventoryDetailResult)
                    }
                    view.findViewById<EditText>(R.id.etCount).onFocusChangeListener =
                        View.OnFocusChangeListener { v, hasFocus ->
                            v as EditText
                            if (hasFocus) {
                                v.addTextChangedListener(textWatcherQuantity)
                            } else {
                                v.removeTextChangedListener(textWatcherQuantity)

                            }
                        }
                    if (!canViewCost) {
                        // Safe-call lookup, so a layout variant without tvCostPrice is tolerated
                        // here.
                        view.findViewById<TextView>(R.id.tvCostPrice)?.visibility = View.GONE
                        view.findViewById<EditText>(R.id.etCost).visibility = View.GONE
                    }
                    if (!canUpdateCost) {
                        view.findViewById<EditText>(R.id.etCost).apply {
                            isFocusable = false
                        }
                    }
                })

            }


            // Name, code and unit button all raise the same clickSize callback. adapterPosition is
            // read at click time, not at bind time, so the position stays correct after items
            // move.
            view.findViewById<TextView>(R.id.tvProductName).setOnClickListener {
                clickSize(this@ViewHolder.adapterPosition, inventoryDetailResult)
            }
            view.findViewById<TextView>(R.id.tvProductCode).setOnClickListener {
                clickSize(this@ViewHolder.adapterPosition, inventoryDetailResult)
            }
            view.findViewById<Button>(R.id.btnUnit).setOnClickListener {
                clickSize(this@ViewHolder.adapterPosition, inventoryDetailResult)
            }
            view.findViewById<ImageButton>(R.id.imgDelete).setOnClickListener {
                deleteItem(this@ViewHolder.adapterPosition, inventoryDetailResult)
            }


            // Shows the item's prepared cost text; the 11 given to the cost watcher is passed
            // through as it stands.
            view.findViewById<EditText>(R.id.etCost)
                .setText(inventoryDetailResult.costDisplay)
            val textWatcherQuantity = TextWatcherDecimal(view.findViewById(R.id.etCost), 11) { d ->
                costItemChange(
                    this@ViewHolder.adapterPosition,
                    d,
                    inventoryDetailResult
                )

            }
            view.findViewById<EditText>(R.id.etCost).onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    v as EditText
                    // Losing focus also hides the soft keyboard before the cost watcher is
                    // detached.
                    if (hasFocus) {
                        v.addTextChangedListener(textWatcherQuantity)
                    } else {
                        (mActivity as BaseActivity).hideSoftKeyboard()
                        v.removeTextChangedListener(textWatcherQuantity)
                    }
                }
        }

        // Steps the counted quantity up or down by one and returns the value now in the field
        fun getActualCountChange(ascending: Boolean): Double {
            (mActivity as BaseActivity).hideSoftKeyboard()

            // A parse failure is swallowed and the field is left unchanged.
            try {
                val actualCount =
                    view.findViewById<EditText>(R.id.etCount).text.toString()
                        .convertTextDecimalToDouble()

                // Stepping down only happens when the count is above zero, for example 3 becomes 2
                // and 0 stays 0, but 0.5 becomes -0.5.
                if (ascending) {

                    view.findViewById<EditText>(R.id.etCount)
                        .setText((actualCount + 1).formatQuantityNegative())
                } else {
                    if (actualCount > 0)
                        view.findViewById<EditText>(R.id.etCount)
                            .setText((actualCount - 1).formatQuantityNegative())
                }
            } catch (e: java.lang.Exception) {

            }
            // The field is read again instead of returning the computed value, so the caller gets
            // exactly what is displayed, even when the step was skipped or the parse failed.
            return view.findViewById<EditText>(R.id.etCount).text.toString()
                .convertTextDecimalToDouble()
        }

        /**
         * Works from the model, not the text field, for example on-hand 10 and counted 7 shows 3
         * in the blue color, while counted 12 shows -2 in the red color. A zero difference counts
         * as non-negative.
         */
        fun changeDifference(inventoryDetailResult: InventoryDetailResult) {
            val differenceCount =
                inventoryDetailResult.onHand - inventoryDetailResult.actualCount
            view.findViewById<TextView>(R.id.tvDifference)?.apply {
                text = differenceCount.formatQuantityNegative()
                setTextColor(
                    mActivity.resources.getColor(
                        if (differenceCount >= 0) R.color.dark_sky_blue else R.color.pinkish_red
                    )
                )
            }

        }
    }
}

/*
 * Renders one order-stock detail row in a RecyclerView assembled from adapter delegates. The
 * delegate claims list entries that are OrderStockListDetailResult, inflates the row layout and
 * passes each item to the ViewHolder. The ViewHolder fills in name, code and unit, then wires the
 * quantity and cost fields so edits reach the constructor callbacks along with the adapter
 * position. Text watchers are attached only while a field has focus, so text set during binding
 * does not fire the callbacks. The activity must be a BaseActivity, because binding and stepping
 * cast it.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.adapter.delegate

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import kotlinx.android.synthetic.main.item_orderstock_edit_product.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherQuantity
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * Each callback gets the adapter position at the moment of the event plus the bound item; the two
 * Double callbacks also get the value parsed from the edited field.
 */
class OrderStockEditODelegate (
    private val mActivity : Activity,
    private val clickSize: (Int, OrderStockListDetailResult) -> Unit,
    private val deleteItem: (Int, OrderStockListDetailResult) -> Unit,
    private val actualCountChange: (Int, Double, OrderStockListDetailResult) -> Unit,
    private val costItemChange: (Int, Double, OrderStockListDetailResult) -> Unit
) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater = mActivity.layoutInflater

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.item_orderstock_edit_product, parent, false))
    }

    /**
     * Selection is by runtime type alone, so other entry types in the same list are left to other
     * delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is OrderStockListDetailResult
    }


    /**
     * Payloads are ignored, so every bind, partial or not, rewrites the whole row.
     */
    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        val vh = holder as ViewHolder
        val orderStockListDetailResult = items[position]

        vh.bin((orderStockListDetailResult as OrderStockListDetailResult))
    }

    internal inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        init {
            // Selecting the labels lets a marquee ellipsize, if the layout sets one, scroll long
            // names and codes.
            view.tvProductName.isSelected = true
            view.tvProductCode.isSelected = true
        }

        fun bin(orderStockListDetailResult :OrderStockListDetailResult){
            view.tvProductName.text = orderStockListDetailResult.product.name
            view.tvProductCode.text = orderStockListDetailResult.product.code
            // One color is used for the base unit and replaced by another when isLargeUnit is
            // true, so the unit label shows which unit the quantity counts.
            var colorLargeUnit = Color.parseColor("#2196F3")
            if (orderStockListDetailResult.isLargeUnit) {
                view.tvProductUnit.text = orderStockListDetailResult.product.largeUnit
                colorLargeUnit = Color.parseColor("#F57F17")
            } else {
                view.tvProductUnit.text = orderStockListDetailResult.product.unit
            }
            view.tvProductUnit.setTextColor(colorLargeUnit)

            (mActivity as BaseActivity).handlerMultiUIh960Default({
                // Both lambdas passed to handlerMultiUIh960Default do the same work: show the
                // quantity, create its watcher and hide the step buttons.
                view.etCount.setText(formatQuantity(orderStockListDetailResult.quantity))

                view.etCount.run {
                    // A new watcher is built on every bind and captured by the focus listener
                    // below, which adds it on focus gain and removes it on focus loss.
                    TextWatcherQuantity(
                        this, 5
                    ) {
                        // adapterPosition is read when the edit happens, not at bind time, so it
                        // follows moves but can be NO_POSITION if the holder is no longer bound.
                        actualCountChange(adapterPosition, it,orderStockListDetailResult)
                    }
                }.also { view.etCount.setOnFocusChangeListener { v, hasFocus ->
                    val editText: EditText = v as EditText
                    if (hasFocus) {
                        editText.addTextChangedListener(it)
                    } else {
                        editText.removeTextChangedListener(it)
                    }
                } }

                view.btnDescending.visibility= View.GONE
                view.btnAscending.visibility= View.GONE

            },{

                view.etCount.setText(formatQuantity(orderStockListDetailResult.quantity))

                view.etCount.run {
                    TextWatcherQuantity(
                        this, 5
                    ) {
                        actualCountChange(adapterPosition, it,orderStockListDetailResult)
                    }
                }.also { view.etCount.setOnFocusChangeListener { v, hasFocus ->
                    val editText: EditText = v as EditText
                    if (hasFocus) {
                        editText.addTextChangedListener(it)
                    } else {
                        editText.removeTextChangedListener(it)
                    }
                } }


                view.btnDescending.visibility= View.GONE
                view.btnAscending.visibility= View.GONE
            })

            // Tapping the name, code or unit label all raise clickSize with the same arguments.
            view.tvProductName.setOnClickListener {
                clickSize(adapterPosition,orderStockListDetailResult)
            }
            view.tvProductCode.setOnClickListener {
                clickSize(adapterPosition,orderStockListDetailResult)
            }
            view.tvProductUnit.setOnClickListener {
                clickSize(adapterPosition,orderStockListDetailResult)
            }

            view.imgDelete.setOnClickListener {
                deleteItem(adapterPosition,orderStockListDetailResult)
            }

            //Gia von
            view.etCost1.setText(orderStockListDetailResult.inputPrice)
            // Works like the quantity field, except that losing focus also hides the soft keyboard
            // before the watcher is removed.
            view.etCost1.run {
                TextWatcherDecimal(
                    this, 11
                ) {
                    costItemChange(adapterPosition,it,orderStockListDetailResult)
                }
            }.also { view.etCost1.setOnFocusChangeListener { v, hasFocus ->
                val editText: EditText = v as EditText
                if (hasFocus) {
                    editText.addTextChangedListener(it)
                } else {
                    (mActivity as BaseActivity).hideSoftKeyboard()
                    editText.removeTextChangedListener(it)
                }

            } }
        }

        /**
         * Steps etCount by one and returns the resulting field value. For example, "3" with
         * ascending true becomes formatQuantity(4.0). The keyboard is hidden first, and a parse
         * failure inside the try leaves the text unchanged.
         */
        fun getActualCountChange (ascending : Boolean) : Double{
            (mActivity as BaseActivity).hideSoftKeyboard()

            try {
                var actualCount = view.etCount.text.toString().convertTextDecimalToDouble()
                if (ascending) {
                    view.etCount.setText(formatQuantity(actualCount + 1))
                }
                else {
                    // With a whole-number count, the guard stops a decrement below zero: 1 becomes
                    // 0, and 0 stays 0.
                    if (actualCount > 0){
                        view.etCount.setText(formatQuantity(actualCount - 1))
                    }
                }
            }
            catch (ex : Exception) {
            }
            // The result is parsed again from the field, so it matches the text as formatQuantity
            // wrote it rather than the raw arithmetic.
            return view.etCount.text.toString().convertTextDecimalToDouble()

        }
    }
}

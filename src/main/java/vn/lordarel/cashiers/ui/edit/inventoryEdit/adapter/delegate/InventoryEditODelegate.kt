/*
 * Renders one editable inventory row for each InventoryDetailResult in a RecyclerView list,
 * showing product name, code, unit and on-hand count, with editable actual count and cost. The
 * delegate claims positions whose item is an InventoryDetailResult, inflates one row layout, and
 * its view holder fills the views and attaches listeners on every bind. Edits are passed out
 * through the constructor callbacks with the holder's adapterPosition, the new value and the bound
 * item; the item itself is not modified here. The count editor comes from one of two blocks passed
 * to the activity's handlerMultiUIh960Default: etCount with step buttons, or etCount2 without
 * them.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_inventory_edit_product.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherQuantity
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.formatQuantityNegative
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * mActivity must be a BaseActivity, because bind and getActualCountChange cast it to that type.
 */
class InventoryEditODelegate(
    val mActivity: Activity,
    val clickSize: (Int, InventoryDetailResult) -> Unit,
    val deleteItem: (Int, InventoryDetailResult) -> Unit,
    val actualCountChange: (Int, Double, InventoryDetailResult) -> Unit,
    val costItemChange: (Int, Double, InventoryDetailResult) -> Unit
) : AdapterDelegate<List<Any>>() {

    private val mInflater: LayoutInflater


    init {
        mInflater = mActivity.layoutInflater
    }


    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = mInflater.inflate(
            R.layout.item_inventory_edit_product,
            parent,
            false
        )
        return ViewHolder(
            view
        )
    }

    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        // Only the item's runtime type decides the match, so any other item type in the same list
        // is left to other delegates.
        return items[position] is InventoryDetailResult
    }

    /**
     * Payloads are ignored, so every bind, partial or not, resets all views and listeners.
     */
    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as ViewHolder).bin(
            items[position] as InventoryDetailResult
        )
    }


    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.tvProductName.isSelected = true
            view.tvProductCode.isSelected = true
        }

        fun bin(inventoryDetailResult: InventoryDetailResult) {
            view.tvProductName.text = inventoryDetailResult.product.name
            view.tvProductCode.text = inventoryDetailResult.product.code
            // Base units show in blue and large units in orange. The on-hand count uses the unit
            // colour when it is zero or positive and dark grey when negative, so onHand -3 on a
            // large unit gives an orange unit and a grey count.
            var colorUnit = Color.parseColor("#2196F3")
            if (inventoryDetailResult.isLargeUnit) {
                view.tvProductUnit.text = inventoryDetailResult.product.largeUnit
                colorUnit = Color.parseColor("#F57F17")
            } else {
                view.tvProductUnit.text = inventoryDetailResult.product.unit
            }
            view.tvProductUnit.setTextColor(colorUnit)

            if(inventoryDetailResult.onHand >= 0){
                view.tvInventoryCount.setTextColor(colorUnit)
            }else{
                view.tvInventoryCount.setTextColor(Color.parseColor("#424240"))
            }
            view.tvInventoryCount.text = formatQuantityNegative(inventoryDetailResult.onHand)


            (mActivity as BaseActivity).handlerMultiUIh960Default({
                // The text is set before any watcher exists, and the watcher is only attached on
                // focus, so this programmatic setText does not report a change.
                view.etCount.setText(formatQuantityNegative(inventoryDetailResult.actualCount))
                val textWatcher = TextWatcherQuantity(view.etCount, 5, { value ->
                    actualCountChange.invoke(adapterPosition, value, inventoryDetailResult)
                })
                // The focus listener replaces any listener from an earlier bind. Adding the
                // watcher on focus and removing it on blur means only typing while focused reaches
                // actualCountChange.
                view.etCount.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        (v as EditText).addTextChangedListener(
                            textWatcher
                        )
                    } else {
                        (v as EditText).removeTextChangedListener(
                            textWatcher
                        )
                    }
                }
                // Both step buttons change etCount through getActualCountChange, then report the
                // value read back from the field.
                view.btnDescending.setOnClickListener {
                    actualCountChange.invoke(
                        adapterPosition,
                        getActualCountChange(false),
                        inventoryDetailResult
                    )
                }
                view.btnAscending.setOnClickListener {
                    actualCountChange.invoke(
                        adapterPosition,
                        getActualCountChange(true),
                        inventoryDetailResult
                    )
                }
            },{
                // This branch edits etCount2 and wires no step buttons.
                view.etCount2.setText(formatQuantityNegative(inventoryDetailResult.actualCount))
                val textWatcher = TextWatcherQuantity(view.etCount2, 5, { value ->
                    actualCountChange.invoke(adapterPosition, value, inventoryDetailResult)
                })
                view.etCount2.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        (v as EditText).addTextChangedListener(
                            textWatcher
                        )
                    } else {
                        (v as EditText).removeTextChangedListener(
                            textWatcher
                        )
                    }
                }

            })

            // Tapping the name, code or unit all raise the same clickSize callback.
            view.tvProductName.setOnClickListener {
                clickSize.invoke(adapterPosition, inventoryDetailResult)
            }
            view.tvProductCode.setOnClickListener {
                clickSize.invoke(adapterPosition, inventoryDetailResult)
            }
            view.tvProductUnit.setOnClickListener {
                clickSize.invoke(adapterPosition, inventoryDetailResult)
            }
            view.imgDelete.setOnClickListener {
                deleteItem.invoke(adapterPosition, inventoryDetailResult)
            }

            // Cost starts from the preformatted costDisplay string and follows the same
            // focus-gated watcher pattern. Losing focus also hides the soft keyboard.
            view.etCost.setText(inventoryDetailResult.costDisplay)
            val textWatcher = TextWatcherDecimal(view.etCost, 11, { value ->
                costItemChange.invoke(adapterPosition, value, inventoryDetailResult)
            })
            view.etCost.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    (v as EditText).addTextChangedListener(
                        textWatcher
                    )
                } else {
                    (mActivity as BaseActivity).hideSoftKeyboard()
                    (v as EditText).removeTextChangedListener(
                        textWatcher
                    )
                }
            }

        }

        /**
         * Steps by whole units. Ascending adds 1 (2.5 becomes 3.5). Descending subtracts 1 only
         * while the value is above zero, so 3 becomes 2 and 0 stays 0. A parse error inside the
         * try leaves the text unchanged.
         */
        fun getActualCountChange(ascending: Boolean): Double {
            (mActivity as BaseActivity).hideSoftKeyboard()
            try {
                var actualCount = view.etCount.text.toString().convertTextDecimalToDouble()
                if (ascending) {
                    actualCount += 1.0
                    view.etCount.setText(formatQuantityNegative(actualCount))
                } else if (actualCount > 0) {
                    actualCount -= 1.0
                    view.etCount.setText(formatQuantityNegative(actualCount))
                }
            } catch (ignored: Exception) {
            }
            // The result is parsed again from the field, so callers get the value as
            // formatQuantityNegative displayed it, not the raw sum.
            return view.etCount.text.toString().convertTextDecimalToDouble()
        }
    }
}

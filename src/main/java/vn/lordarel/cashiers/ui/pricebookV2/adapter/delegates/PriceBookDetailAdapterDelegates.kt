/*
 * Binds each PriceBookProductResult item of a RecyclerView list through an adapter delegate,
 * showing name, cost and two editable sell prices, one for the small unit and one for the large
 * unit. Each bind fills the fields from the item and sends edits only into a copy of it. Done
 * passes that copy to actionChange, and Cancel throws the edits away by restoring the item's own
 * prices. A delete button, wired to deleteProductId, shows only while treeView has a nonzero id.
 */
package vn.lordarel.cashiers.ui.pricebookV2.adapter.delegates

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.expansionpanel.ExpansionLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PriceBookProductResult
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class PriceBookDetailAdapterDelegates (
    val activity: Activity,
    firstTreeView: TreeView,
    private val actionChange : (response: PriceBookProductResult) -> Unit,
    private val deleteProductId: (response: PriceBookProductResult) -> Unit
        ) : AdapterDelegate<List<Any>>() {
        private val inflater: LayoutInflater
        = activity.layoutInflater

    /**
     * Read on every bind, so assigning a new value affects only rows bound after the change.
     */
    var treeView: TreeView = firstTreeView

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_pricebookdetail_product, parent, false)
        return ViewHolder(view)
    }

    /**
     * The cast in onBindViewHolder relies on this check, since this delegate gets only positions
     * where it returned true.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is PriceBookProductResult
    }

    override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val order = items[position] as PriceBookProductResult
        (holder as ViewHolder).binOrder(order)
    }

      inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

          val expansionLayout: ExpansionLayout = view.findViewById<ExpansionLayout>(R.id.expansionLayout)

          init {
              // Set once when the holder is created, not again on each bind of a reused holder.
              view.findViewById<TextView>(R.id.tvNameProduct).isSelected = true
          }

        fun binOrder(priceBookProductResult: PriceBookProductResult) {
            (activity as BaseActivity).hideSoftKeyboard()
            view.findViewById<TextView>(R.id.tvNameProduct).text = priceBookProductResult.name

            view.findViewById<TextView>(R.id.tvPriceCostValue).text =  priceBookProductResult.cost.formatPriceTimeDescription()

            // A var rather than a val, because Cancel replaces it with a fresh copy. The watcher
            // callbacks below read this variable when they run, so edits made after a Cancel land
            // in the new copy.
            var resultClone = priceBookProductResult.copy()

            //reset price
            val resetPrice: () -> Unit = {
                view.findViewById<EditText>(R.id.tvSellPriceValue).setText(
                    priceBookProductResult.price.formatPriceTimeDescription())
                view.findViewById<EditText>(R.id.tvSellPriceValue).hint =
                    priceBookProductResult.price.formatPriceTimeDescription()
                view.findViewById<EditText>(R.id.tvSellPriceLargeUnitValue).setText(
                    priceBookProductResult.priceLargeUnit.formatPriceTimeDescription())
                view.findViewById<EditText>(R.id.tvSellPriceLargeUnitValue).hint =
                    priceBookProductResult.priceLargeUnit.formatPriceTimeDescription()
            }

            // Fills text and hint of both price fields from the unedited item, so a reused holder
            // never shows a previous row's input.
            resetPrice()

            //edit price small unit
            val twSmallUnit: (Double) -> Unit = {
                resultClone.price = it
            }
            // A new watcher is built on every bind. It is attached only while the field has focus,
            // so the setText calls in resetPrice on an unfocused field never reach twSmallUnit.
            val decimal = TextWatcherDecimal(
                view.findViewById<EditText>(R.id.tvSellPriceValue),
                9,
                twSmallUnit
            )
            view.findViewById<EditText>(R.id.tvSellPriceValue).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        // The listener is set only on EditText views, so this cast holds.
                        val editText = v as EditText
                        if (hasFocus) {
                            editText.addTextChangedListener(decimal)
                            expansionLayout.expand(true)
                        } else {
                            (activity as BaseActivity).hideSoftKeyboard()
                            // Detaching on focus loss keeps this watcher from staying on the field
                            // after editing ends.
                            editText.removeTextChangedListener(decimal)
                            expansionLayout.collapse(true)
                        }
                    }

                }


            //edit price large unit
            val twLargeUnit: (Double) -> Unit = {
                resultClone.priceLargeUnit = it
            }
            // Same scheme as the small-unit field, but parsed values go to priceLargeUnit of the
            // copy.
            val decimalLargeUnit = TextWatcherDecimal(
                view.findViewById<EditText>(R.id.tvSellPriceLargeUnitValue),
                9,
                twLargeUnit
            )
            view.findViewById<EditText>(R.id.tvSellPriceLargeUnitValue).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        val editText = v as EditText
                        if (hasFocus) {
                            editText.addTextChangedListener(decimalLargeUnit)
                            expansionLayout.expand(true)
                        } else {
                            (activity as BaseActivity).hideSoftKeyboard()
                            editText.removeTextChangedListener(decimalLargeUnit)
                            expansionLayout.collapse(true)
                        }
                    }
                }


            // With id 0 the button is hidden and no click listener is set.
            if(treeView.id == 0){
                view.findViewById<ImageButton>(R.id.imgDeletePriceListId).visibility = View.GONE
            }else{
                view.findViewById<ImageButton>(R.id.imgDeletePriceListId).visibility = View.VISIBLE
                view.findViewById<ImageButton>(R.id.imgDeletePriceListId).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        deleteProductId(priceBookProductResult)
                    }

                })
            }

            //action cancel
            view.findViewById<Button>(R.id.btnCancel).setOnClickListener(object :View.OnClickListener {
                override fun onClick(v: View?) {
                    // Drops every edit by copying the item again, then rewrites both fields
                    // through resetPrice.
                    resultClone = priceBookProductResult.copy()
                    resetPrice()
                    // Clearing focus runs the focus listeners above, which detach the watchers,
                    // collapse the panel and hide the keyboard.
                    view.findViewById<EditText>(R.id.tvSellPriceValue).clearFocus()
                    view.findViewById<EditText>(R.id.tvSellPriceLargeUnitValue).clearFocus()
                    (activity as BaseActivity).hideSoftKeyboard()
                }
            })

            //action done
            view.findViewById<Button>(R.id.btnDone).setOnClickListener(object :View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends the edited copy, so the bound item is left unchanged here. Fields keep
                    // their focus and their typed values.
                    actionChange(resultClone)
                }
            })
        }
    }
}

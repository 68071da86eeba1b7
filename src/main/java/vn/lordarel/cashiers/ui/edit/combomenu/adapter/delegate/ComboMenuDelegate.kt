/*
 * Renders each ComponentsDetail in a combo list as a row with name, code, a unit button and an
 * editable quantity with increase, decrease and remove buttons. The adapter's delegate manager
 * sends items here through isForViewType, onCreateViewHolder inflates the row and onBindViewHolder
 * hands the item to the ViewHolder. Edits write straight into the bound ComponentsDetail, into
 * quantityLargeUnit or quantity depending on product.isLargeUnit, and then report the row's
 * position and item through editQuantity; unit taps and removals only call clickUnit or
 * removeAction. The ViewHolder keeps the watcher it attached so the next bind can detach it.
 */
package vn.lordarel.cashiers.ui.edit.combomenu.adapter.delegate

import android.app.Activity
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
import vn.lordarel.cashiers.data.model.ComponentsDetail
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription

class ComboMenuDelegate(
    private val activity: Activity,
    val clickUnit: (pos: Int, item: ComponentsDetail) -> Unit,
    val removeAction: (pos: Int, item: ComponentsDetail) -> Unit,
    val editQuantity: (pos: Int, item: ComponentsDetail) -> Unit
) : AdapterDelegate<List<Any>>() {
    private val layoutInflater: LayoutInflater = activity.layoutInflater
    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it to the parent
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_combo_menu, parent, false)
        return ViewHolder(view)
    }

    /**
     * Claims every position whose item is a ComponentsDetail; items of other types are left to
     * other delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ComponentsDetail
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: MutableList<Any>
    ) {
        // The cast holds because isForViewType only claims ComponentsDetail items; payloads are
        // ignored, so every bind redraws the whole row.
        val componentsDetail = items[position] as ComponentsDetail
        (holder as ViewHolder).binData(componentsDetail)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Null until the first bind; afterwards it holds the watcher built for the item currently
         * shown.
         */
        private var quantityWatcher: TextWatcherDecimal? = null

        /**
         * Every listener is replaced on each bind, so the lambdas always capture the item now in
         * this row.
         */
        fun binData(componentsDetail: ComponentsDetail) {
            view.findViewById<TextView>(R.id.tvName).text = componentsDetail.product.name
            view.findViewById<TextView>(R.id.tvCode).text = componentsDetail.product.code
            // The same isLargeUnit flag picks the unit label here and the quantity field shown,
            // edited and stepped below.
            view.findViewById<Button>(R.id.btnUnit).text =
                if (componentsDetail.product.isLargeUnit) componentsDetail.product.largeUnit else componentsDetail.product.unit
            view.findViewById<Button>(R.id.btnUnit).setOnClickListener {
                // adapterPosition is read at tap time, so it reflects moves since binding;
                // RecyclerView gives NO_POSITION while the row has no adapter position.
                this@ComboMenuDelegate.clickUnit.invoke(adapterPosition, componentsDetail)
            }

            // Removing before setText keeps the new item's text from being reported to the
            // previous item's callback.
            quantityWatcher?.let { view.findViewById<EditText>(R.id.edtQuantity).removeTextChangedListener(it) }
            view.findViewById<EditText>(R.id.edtQuantity).setText(
                if (componentsDetail.product.isLargeUnit) formatPriceTimeDescription(
                    componentsDetail.quantityLargeUnit
                ) else formatPriceTimeDescription(componentsDetail.quantity)
            )
            // A new watcher is built on every bind and the previous one is removed first, so a
            // recycled row never keeps the old item's watcher attached.
            val decimal = TextWatcherDecimal(view.findViewById(R.id.edtQuantity), 25) {
                // For example, typing 4 while isLargeUnit is true sets quantityLargeUnit to 4 and
                // leaves quantity unchanged.
                if (componentsDetail.product.isLargeUnit) componentsDetail.quantityLargeUnit =
                    it else componentsDetail.quantity = it
                // The callback runs after the model is updated, so the listener reads the new
                // value from the item.
                editQuantity.invoke(adapterPosition, componentsDetail)
            }
            // Stored so the next bind can detach this exact watcher.
            quantityWatcher = decimal
            // the watcher is only attached while the field has focus, so programmatic setText calls don't trigger it
            view.findViewById<EditText>(R.id.edtQuantity).setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    view.findViewById<EditText>(R.id.edtQuantity).addTextChangedListener(decimal)
                } else {
                    view.findViewById<EditText>(R.id.edtQuantity).removeTextChangedListener(decimal)
                }
            }
            // If the field already has focus when the row is bound, the focus listener will not
            // fire, so the watcher is attached here instead.
            if (view.findViewById<EditText>(R.id.edtQuantity).hasFocus()) {
                view.findViewById<EditText>(R.id.edtQuantity).addTextChangedListener(decimal)
            }


            view.findViewById<ImageButton>(R.id.btnDecrease).setOnClickListener {
                // Only the quantity of the selected unit is checked, so decreasing stops when the
                // shown quantity is 1.
                if ((if (componentsDetail.product.isLargeUnit) componentsDetail.quantityLargeUnit else componentsDetail.quantity) != 1.0) {
                    if (componentsDetail.product.isLargeUnit) {
                        // Only the selected unit's quantity moves; for example 3 becomes 2, then
                        // 1, and further taps do nothing.
                        componentsDetail.quantityLargeUnit -= 1
                        view.findViewById<EditText>(R.id.edtQuantity).setText(
                            formatPriceTimeDescription(
                                componentsDetail.quantityLargeUnit
                            )
                        )
                    } else {
                        componentsDetail.quantity -= 1
                        view.findViewById<EditText>(R.id.edtQuantity).setText(
                            formatPriceTimeDescription(
                                componentsDetail.quantity
                            )
                        )
                    }
                    // Reported once both the model and the shown text are updated.
                    editQuantity.invoke(adapterPosition, componentsDetail)
                }
            }
            // Increasing has no upper bound; for example 2 becomes 3 and the field is rewritten
            // with the formatted value.
            view.findViewById<ImageButton>(R.id.btnIncrease).setOnClickListener {
                if (componentsDetail.product.isLargeUnit) {
                    componentsDetail.quantityLargeUnit += 1
                    view.findViewById<EditText>(R.id.edtQuantity).setText(
                        formatPriceTimeDescription(
                            componentsDetail.quantityLargeUnit
                        )
                    )

                } else {
                    componentsDetail.quantity += 1
                    view.findViewById<EditText>(R.id.edtQuantity).setText(
                        formatPriceTimeDescription(
                            componentsDetail.quantity
                        )
                    )
                }
                // Same position and item pair as the decrease path, so one handler can serve both
                // buttons.
                editQuantity.invoke(adapterPosition, componentsDetail)
            }
            view.findViewById<ImageButton>(R.id.btnRemove).setOnClickListener {
                // The row does not remove itself; changing the list is left to removeAction.
                removeAction.invoke(adapterPosition, componentsDetail)
            }
        }

    }
}

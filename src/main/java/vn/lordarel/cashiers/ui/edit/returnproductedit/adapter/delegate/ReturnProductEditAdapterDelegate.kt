/*
 * Shows each ResultReturnProductDetail in a mixed-type RecyclerView list as an editable return
 * row, and writes user edits straight into that item and its nested product. isForViewType claims
 * the matching rows, onCreateViewHolder inflates the row layout, and onBindViewHolder passes the
 * item to ViewHolder.binData, which fills every view and wires every listener. Each edit goes to a
 * constructor callback along with the row's current adapter position. The price, quantity and
 * lot-number fields attach their decimal text watchers only while focused, so the values set
 * during binding do not trigger callbacks unless that field already holds focus.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.ResultReturnProductDetail
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.edit.returnproductedit.ReturnProductEditActivity
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.numberFormat

/**
 * Each callback gets the adapter position at the moment of the event and the item after it has
 * been changed in place.
 */
class ReturnProductEditAdapterDelegate(
    val activity: Activity,
    private val deleteItem: (Int, ResultReturnProductDetail) -> Unit,
    private val clickSize: (Int, ResultReturnProductDetail) -> Unit,
    private val editQuantity: (Int, ResultReturnProductDetail) -> Unit,
    private val updateLotNumber: (Int, ResultReturnProductDetail) -> Unit,
    private val updateExpiryDate: (Int, ResultReturnProductDetail) -> Unit,
    private val editPrice: (Int, ResultReturnProductDetail) -> Unit
) : AdapterDelegate<List<Any>>() {

    private val mInflate: LayoutInflater = this.activity.layoutInflater

    /**
     * Matches on the runtime type of the item, so other item types in the same list go to other
     * delegates.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is ResultReturnProductDetail
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mInflate.inflate(R.layout.item_return_product_edit, parent, false)
        return ViewHolder(view)
    }

    /**
     * Payloads are ignored, so every bind resets all texts and replaces all listeners.
     */
    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payload: MutableList<Any>
    ) {

        val viewHolder = holder as ViewHolder
        val item = items[position]
        viewHolder.binData(item as ResultReturnProductDetail)
    }

    /**
     * Inner, so its listeners can reach the activity and the callbacks of the enclosing delegate.
     */
    internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvProductNameView: TextView = itemView.findViewById(R.id.tvProductName)
        private val tvProductCodeView: TextView = itemView.findViewById(R.id.tvProductCode)
        private val btnUnitView: Button = itemView.findViewById(R.id.btnUnit)
        private val imgDeleteView: ImageButton = itemView.findViewById(R.id.imgDelete)
        val edtQuantityView: EditText = itemView.findViewById(R.id.edt_Quantity)
        private val edtPriceView: EditText = itemView.findViewById(R.id.edt_Price)
        private val btnIncreaseView: ImageButton = itemView.findViewById(R.id.btn_Increase)
        private val btnDecreaseView: ImageButton = itemView.findViewById(R.id.btn_Decrease)
        val tvExpiryDateView: TextView = itemView.findViewById(R.id.tvExpiryDate)

        /**
         * Runs once per holder rather than on each bind. Selected state drives selected-state
         * styling and, for TextViews set to marquee, lets the text scroll.
         */
        init {
            tvProductNameView.isSelected = true
            tvProductCodeView.isSelected = true
            btnUnitView.isSelected = true
            imgDeleteView.isSelected = true
            edtQuantityView.isSelected = true
            edtPriceView.isSelected = true
            btnIncreaseView.isSelected = true
            btnDecreaseView.isSelected = true
            tvExpiryDateView.isSelected = true
        }

        fun binData(data: ResultReturnProductDetail) {
            tvProductNameView.text = data.product.name
            tvProductCodeView.text = data.product.code

            // The button is hidden only when both units are exactly empty. INVISIBLE keeps its
            // space, and whitespace-only units still leave it visible.
            if (data.product.unit == "" && data.product.largeUnit == "") btnUnitView.visibility =
                View.INVISIBLE else btnUnitView.visibility = View.VISIBLE

            // The dropdown arrow appears only when both units are non-blank, that is, when there
            // is a unit to switch to.
            if (!data.product.unit.isBlank() && !data.product.largeUnit.isBlank()){
                btnUnitView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_primary_24dp, 0)
            } else {
                btnUnitView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }

            // The label follows the item's own isLargeUnit flag.
            btnUnitView.text = if (data.isLargeUnit) data.product.largeUnit else data.product.unit
            btnUnitView.setOnClickListener {
                // adapterPosition is read at click time, so it reflects the row's position after
                // any moves.
                clickSize.invoke(adapterPosition, data)
            }

            imgDeleteView.setOnClickListener {
                deleteItem.invoke(adapterPosition, data)
            }

            // Allows up to 18 integer digits. The new price goes to the item and also into
            // whichever product price field matches the product's current unit.
            val twPrice = TextWatcherDecimal(edtPriceView, maxIntPart = 18) {
                data.price = it
                if (data.product.isLargeUnit) {
                    data.product.priceLargeUnit = it
                } else {
                    data.product.price = it
                }
                editPrice.invoke(adapterPosition, data)
            }


            // Set before the focus listener exists, so this initial text passes through no
            // watcher.
            edtPriceView.setText(numberFormat(data.price))
            edtPriceView.setOnFocusChangeListener { view, hasFocus ->
                val editText = view as EditText
                if (hasFocus) {
                    editText.addTextChangedListener(twPrice)
                } else {
                    // The correction runs before the watcher is removed, so an empty or negative
                    // price becomes "0" and still reaches the item and editPrice.
                    if (editText.text.toString().isEmpty() || editText.text.toString()
                            .convertTextDecimalToDouble() < 0
                    ) {
                        editText.setText("0")
                    }
                    editText.removeTextChangedListener(twPrice)
                }
            }

            // Quantity allows up to 12 integer digits and is mirrored into the product's quantity.
            val twQuantity = TextWatcherDecimal(edtQuantityView, maxIntPart = 12) {
                data.quantity = it
                data.product.quantity = it
                editQuantity.invoke(adapterPosition, data)
            }

            edtQuantityView.setText(numberFormat(data.quantity))

            edtQuantityView.setOnFocusChangeListener { view, hasFocus ->
                val editText = view as EditText

                if (hasFocus) {
                    editText.addTextChangedListener(twQuantity)
                } else {
                    // A quantity left empty, at zero or negative becomes "1", for example "0"
                    // becomes "1". This happens before the watcher is removed, so editQuantity
                    // sees the new value.
                    if (editText.text.toString().isEmpty() || editText.text.toString()
                            .convertTextDecimalToDouble() <= 0
                    ) {
                        editText.setText("1")
                    }
                    editText.removeTextChangedListener(twQuantity)
                }
            }

            // The item and product counters are each incremented on their own rather than copied,
            // so any gap between them is kept.
            btnIncreaseView.setOnClickListener {
                data.quantity = data.quantity + 1
                data.product.quantity = data.product.quantity + 1
                edtQuantityView.setText(numberFormat(data.quantity))
                editQuantity.invoke(adapterPosition, data)
            }

            btnDecreaseView.setOnClickListener {

                // Each counter has a floor of 1 on its own. At quantity 1 nothing changes, but the
                // text is still reset and editQuantity still fires.
                if (data.quantity > 1)
                    data.quantity = data.quantity - 1

                if (data.product.quantity > 1)
                    data.product.quantity = data.product.quantity - 1

                edtQuantityView.setText(numberFormat(data.quantity))
                editQuantity.invoke(adapterPosition, data)
            }

            // The icon and the label open the same dialog. The cast requires the hosting activity
            // to be a ReturnProductEditActivity.
            itemView.findViewById<ImageView>(R.id.imageView8).setOnClickListener {
                (activity as ReturnProductEditActivity).showDialogDateV2(true) {
                    tvExpiryDateView.text =
                        it.convertToStringDateFormat()
                    // The label uses the display format, while the item and product store the
                    // time-zone form.
                    data.expiryDate = it.convertToTimeZone()
                    data.product.expiryDate = it.convertToTimeZone()
                    updateExpiryDate.invoke(adapterPosition, data)
                }
            }

            tvExpiryDateView.setOnClickListener {
                (activity as ReturnProductEditActivity).showDialogDateV2(true) {
                    tvExpiryDateView.text =
                        it.convertToStringDateFormat()
                    data.expiryDate = it.convertToTimeZone()
                    data.product.expiryDate = it.convertToTimeZone()
                    updateExpiryDate.invoke(adapterPosition, data)
                }
            }

            // The expiry and lot sections appear only for serial-tracked products. GONE also
            // removes their space.
            itemView.findViewById<ConstraintLayout>(R.id.layoutExpiryDate).visibility =
                if (data.product.isSerialNumberTracking) View.VISIBLE else View.GONE

            itemView.findViewById<ConstraintLayout>(R.id.layoutLotNumber).visibility =
                if (data.product.isSerialNumberTracking) View.VISIBLE else View.GONE

            // A null expiry date leaves the label empty.
            tvExpiryDateView.text = data.expiryDate?.convertTimeZoneToDateString()

            // A null serialNumbers value leaves the field empty.
            itemView.findViewById<EditText>(R.id.edtLotNumber)
                .setText(data.serialNumbers?.toString())

            // The lot number goes through the same decimal watcher, limited to 10 integer digits,
            // and is mirrored into the product.
            val twLotNumber =
                TextWatcherDecimal(itemView.findViewById(R.id.edtLotNumber), maxIntPart = 10) {
                    data.serialNumbers = it
                    data.product.serialNumbers = it
                    updateLotNumber.invoke(adapterPosition, data)
                }

            itemView.findViewById<EditText>(R.id.edtLotNumber)
                .setOnFocusChangeListener { view, hasFocus ->
                    val editText = view as EditText
                    if (hasFocus) {
                        editText.addTextChangedListener(twLotNumber)
                    } else {
                        // Any empty, zero or negative entry is reset to "0" while the watcher is
                        // still attached, for example "-5" becomes "0" and updateLotNumber fires.
                        if (editText.text.toString()
                                .isEmpty() || editText.text.toString()
                                .convertTextDecimalToDouble() <= 0
                        ) {
                            editText.setText("0")
                        }
                        editText.removeTextChangedListener(twLotNumber)
                    }
                }

        }
    }

}

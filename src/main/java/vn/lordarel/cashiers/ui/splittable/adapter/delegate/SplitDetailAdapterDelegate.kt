/*
 * Binds each product row of the split list and turns its checkbox, its quantity field and its plus
 * and minus buttons into a chosen count that goes back through actualCountChange. The view
 * holder's bin wires listeners that share one isBtnPress flag, so a checkbox change made by code
 * is not reported twice. Every path ends by calling actualCountChange with the adapter position,
 * the new count and the product. The helpers setMaxCount, setValueCount and setZeroCount keep the
 * field text, the button styling and the checkbox in step.
 */
package vn.lordarel.cashiers.ui.splittable.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.android.synthetic.main.item_split_table_detail.view.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherQuantity
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.formatQuantityNegative
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * The delegate handles only Product items, and it holds the callback that every row interaction
 * reports to.
 */
class SplitDetailAdapterDelegate internal constructor(private val mActivity: Activity, val actualCountChange: (position: Int, value: Double, product: Product) -> Unit) : AdapterDelegate<MutableList<out Any>>() {

    private val mInflater: LayoutInflater = mActivity.layoutInflater
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val item = mInflater.inflate(R.layout.item_split_table_detail, parent, false)
        return ViewHolder(item)
    }

    override fun isForViewType(items: MutableList<out Any>, position: Int): Boolean {
        return items[position] is Product
    }

    override fun onBindViewHolder(items: MutableList<out Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val vh = holder as ViewHolder
        val product = items[position] as Product
        vh.bin(product)
    }

    inner class ViewHolder internal constructor(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * isBtnPress is local to this bind, and it is shared by the checkbox, button and watcher
         * closures created here.
         */
        fun bin(product: Product) {
            var isBtnPress = false
            view.tvProductName.text = product.name

            if (product.description.isNullOrEmpty()) {
                view.tvProductDescription.visibility = View.GONE
            } else {
                view.tvProductDescription.visibility = View.VISIBLE
                view.tvProductDescription.text = product.description
            }
            view.quantityTotalView.text = formatQuantity(product.quantity)
            view.checkbox.setOnCheckedChangeListener(null)
            setZeroCount()

            // When a button or watcher has set isBtnPress, the checkbox change that setMaxCount or
            // setValueCount causes only clears the flag, because the button handler reports the
            // count itself.
            view.checkbox.setOnCheckedChangeListener { _, isChecked ->
                when {
                    isBtnPress -> isBtnPress = false
                    isChecked -> {
                        setMaxCount(product.quantity)
                        actualCountChange(adapterPosition, product.quantity, product)
                    }
                    else -> {
                        setZeroCount()
                        actualCountChange(adapterPosition, 0.0, product)
                    }
                }
            }

            // Timer products can't be typed in, and their buttons jump straight to 0 or to the
            // full quantity.
            if (product.isTimer) {
                view.etCount?.isFocusable = false
                view.btnDescending.setOnClickListener {
                    isBtnPress = true
                    setZeroCount()
                    isBtnPress = false
                    actualCountChange(adapterPosition, 0.0, product)
                }
                view.btnAscending.setOnClickListener {
                    isBtnPress = true
                    setMaxCount(product.quantity)
                    isBtnPress = false
                    actualCountChange(adapterPosition, product.quantity, product)
                }
            } else {
                // Typed values are clamped. With a quantity of 3, typing 5 rewrites the field to 3
                // and reports 3, and a negative value rewrites the field to 0 and reports 0.
                val textWatcher = TextWatcherQuantity(view.etCount, 5) { position ->
                    isBtnPress = true
                    val actualCount = when {
                        position > product.quantity -> {
                            view.etCount.setText(formatQuantityNegative(product.quantity))
                            product.quantity
                        }
                        else -> {
                            position
                        }
                    }

                    when {
                        position < 0 -> {
                            view.etCount.setText((0).toString())
                            actualCountChange(adapterPosition, 0.0, product)
                        }
                        else -> {
                            actualCountChange(adapterPosition, actualCount, product)
                        }
                    }
                    isBtnPress = false
                }

                // The watcher is attached only while the field has focus, so setText calls made
                // while it lacks focus don't reach it.
                view.etCount.setOnFocusChangeListener { v, hasFocus ->
                    val editText: EditText = v as EditText
                    editText.apply {
                        if (hasFocus) {
                            addTextChangedListener(textWatcher)
                        } else {
                            removeTextChangedListener(textWatcher)
                        }
                    }
                }

                view.btnDescending.setOnClickListener {
                    isBtnPress = true
                    val count = getActualCountChange(false, product.quantity)
                    isBtnPress = false
                    actualCountChange(adapterPosition, count, product)
                }
                view.btnAscending.setOnClickListener {
                    isBtnPress = true
                    val count = getActualCountChange(true, product.quantity)
                    isBtnPress = false
                    actualCountChange(adapterPosition, count, product)
                }
            }
        }

        /**
         * Steps the typed value by one within 0 to maxValue. With a max of 3, 2.5 goes up to 3 and
         * 1.5 goes up to 2.5. Going down, 1.5 becomes 0.5 and 1.0 becomes 0. Parse errors are
         * swallowed.
         */
        fun getActualCountChange(ascending: Boolean, maxValue: Double): Double {

            (mActivity as BaseActivity).hideSoftKeyboard()
            try {
                val value = view.etCount.text.toString().convertTextDecimalToDouble()
                if (ascending) {
                    if (value >= maxValue - (1.0)) {
                        setMaxCount(maxValue)
                    } else {
                        setValueCount(value.plus((1.0)))
                    }

                } else {

                    if (value > 1.0) {
                        setValueCount(value - (1.0))
                    } else {
                        setZeroCount()
                    }

                }

            } catch (ex: Exception) {

            }
            // The result is read back from the field, so it matches the formatted text that is
            // shown rather than the raw computed value.
            return view.etCount.text.toString().convertTextDecimalToDouble()
        }

        /**
         * A full count ticks the checkbox. That tick happens only when the box is unticked, which
         * keeps the checkbox listener from running again.
         */
        fun setMaxCount(maxValue: Double) {
            view.etCount.setText(formatQuantityNegative(maxValue))
            setBtnEnable(view.btnDescending)
            setBtnDisable(view.btnAscending)
            if (!view.checkbox.isChecked) {
                view.checkbox.isChecked = true
            }
        }

        /**
         * A part count leaves both buttons active and unticks the checkbox, because the box marks
         * only the full quantity.
         */
        private fun setValueCount(value: Double) {

            view.etCount.setText(formatQuantityNegative(value))
            setBtnEnable(view.btnDescending)
            setBtnEnable(view.btnAscending)
            if (view.checkbox.isChecked) {
                view.checkbox.isChecked = false
            }
        }


        /**
         * Zero disables descending and unticks the checkbox. During binding the earlier checkbox
         * listener is removed before this runs.
         */
        fun setZeroCount() {
            view.etCount.setText((0).toString())
            setBtnDisable(view.btnDescending)
            setBtnEnable(view.btnAscending)
            if (view.checkbox.isChecked) {
                view.checkbox.isChecked = false
            }
        }

        /**
         * This only restyles the button's background and tint, and isEnabled is left unchanged.
         */
        private fun setBtnDisable(imgBtn: ImageButton) {
            imgBtn.background = mActivity.resources.getDrawable(R.drawable.bg_btn_disable)
            imgBtn.setColorFilter(mActivity.resources.getColor(R.color.color_disable_icon))
        }

        private fun setBtnEnable(imgBtn: ImageButton) {
            imgBtn.background = mActivity.resources.getDrawable(R.drawable.bg_btn_primary_light_radius_16dp)
            imgBtn.setColorFilter(mActivity.resources.getColor(R.color.primaryColor))
        }
    }
}

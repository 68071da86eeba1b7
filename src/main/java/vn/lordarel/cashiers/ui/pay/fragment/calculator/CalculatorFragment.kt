/*
 * Holds the entry in mInput as plain text, which the keys, suggestion taps and a reload all
 * rewrite; displayInput then formats it and sendResult posts it. The type is read from the bundle
 * at start or on reload, and setLayout injects the suggestion adapter before the views that use it
 * are bound.
 */
package vn.lordarel.cashiers.ui.pay.fragment.calculator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.pay.PayActivity
import vn.lordarel.cashiers.ui.pay.fragment.adapter.ValueSuggestionAdapter
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Number pad beside the payment screen. It is opened with the type of the field it fills (10 and
 * 14 discount in money or percent, 11 VAT, 12 paid amount, 13 the field that opened it, 15
 * shipping cost); its keys call PayActivity.clickButton, and the result goes back on the bus as
 * BusEvent.CalculatorInputType with that type.
 */
class CalculatorFragment : BaseFragment() {

    companion object {
        const val BUNDLE_TYPE_TITLE = "bundle_type_title"
    }

    @Inject
    lateinit var valueSuggestionAdapter: ValueSuggestionAdapter

    private var mType = 12

    /**
     * The number as typed, without grouping separators and possibly ending in a dot, for example
     * "12."; empty stands for zero both on screen and on the bus.
     */
    private var mInput = ""

    override fun createVariableStart(bundle: Bundle) {
        mType = bundle.getInt(BUNDLE_TYPE_TITLE, 12)
    }

    override fun createVariableReload(bundle: Bundle) {
        // Opened again for another field: the pad starts empty for it.
        mType = bundle.getInt(BUNDLE_TYPE_TITLE, mType)
        mInput = ""
        // The display methods call requireView, which throws without a view, so redrawing waits
        // until the view exists.
        if (view != null) {
            displayTitle()
            displayInput()
            loadSuggestion()
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        return inflater.inflate(R.layout.fragment_calculator, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseRecycleView>(R.id.recyclerSuggestion).apply {
            // A tapped suggestion replaces the input instead of appending to it: the value is
            // formatted and its commas stripped so mInput stays a plain number, then it is shown
            // and sent at once, like a key press.
            setAdapter(valueSuggestionAdapter.setListener(mType) { value ->
                mInput = value.numberFormat().replace(",", "")
                displayInput()
                sendResult()
            })
            initLinearLayoutManager(RecyclerView.HORIZONTAL, false)
        }
        displayTitle()
        displayInput()
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        loadSuggestion()
    }

    /**
     * Paid amounts are suggested from the bill total; percentages of a discount from a few usual
     * rates.
     */
    private fun loadSuggestion() {
        // Any type other than 12 and 14 clears the strip, so suggestions from an earlier type do
        // not survive a reload.
        when (mType) {
            12 -> (baseActivity as PayActivity).getTotalPaymentSuggestion { valueSuggestionAdapter.setList(it.toMutableList<Any>()) }
            14 -> valueSuggestionAdapter.setList(mutableListOf<Any>(5.0, 10.0, 20.0, 50.0))
            else -> valueSuggestionAdapter.clearAll()
        }
    }

    private fun displayTitle() {
        requireView().findViewById<TextView>(R.id.tvCalculatorTitle).setText(
            when (mType) {
                10, 14 -> R.string.nhap_chiet_khau
                11 -> R.string.vat
                12 -> R.string.tien_khach_tra
                15 -> R.string.nhap_phi_giao_hang
                else -> R.string.nhap_so_tien
            }
        )
    }

    private fun displayInput() {
        // Parsing drops a trailing dot, so "12." shows exactly as "12" until a decimal digit
        // follows; text that does not parse shows as 0.
        requireView().findViewById<TextView>(R.id.tvCalculatorResult).text =
            if (mInput.isEmpty()) "0" else numberFormat(mInput.toDoubleOrNull() ?: 0.0)
    }

    private fun sendResult() {
        (baseActivity as PayActivity).bus.post(BusEvent.CalculatorInputType(mType, if (mInput.isEmpty()) "0" else mInput))
    }

    /**
     * A key of the pad: digits and "000" append, "." starts the decimals once, C clears, the back
     * key takes the last character off, OK sends the number to the field.
     */
    fun clickButton(view: View) {
        when (view.id) {
            R.id.btnClear -> mInput = ""
            R.id.btnBack -> mInput = mInput.dropLast(1)
            // A dot is ignored once one exists; on an empty pad it gives "0.", and on "5" it gives
            // "5.".
            R.id.btnDot -> if (!mInput.contains(".")) mInput = (if (mInput.isEmpty()) "0" else mInput) + "."
            R.id.btnOk -> {
                // OK posts the current value and returns, so the display is not redrawn and the
                // post at the end is not repeated.
                sendResult()
                return
            }
            else -> {
                // Every other key is read from its own label, so digit and "000" keys need no
                // branch here; such a key must be a TextView or the cast throws.
                val key = (view as TextView).text.toString()
                // A lone "0" is replaced, not extended: "0" then "5" gives "5", not "05".
                mInput = if (mInput == "0") key else mInput + key
            }
        }
        displayInput()
        // Each key fills the field at once, so the totals follow the typing.
        sendResult()
    }
}

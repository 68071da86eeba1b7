/*
 * Only the decimal limit differs from the amount field. The base class reads it at each edit, so
 * "1.2555" is cut to "1.255".
 */
package vn.lordarel.cashiers.ui.custom.listener

import android.widget.EditText

/**
 * A quantity field: as TextWatcherDecimal, with three decimals (weights such as 1.255 kg).
 */
class TextWatcherQuantity(editText: EditText, maxIntPart: Int, onChange: (Double) -> Unit) :
    TextWatcherDecimal(editText, maxIntPart, onChange) {

    override val maxDecimalPart = 3
}

/*
 * Keeps only the digits of each edit and puts an "x" after the second one, so the field shows
 * width and height as they are typed. The text and cursor saved before each edit let
 * afterTextChanged put back the old text when a fifth digit arrives. isFormatting stays set across
 * both the rewrite and onChange, so any watcher calls they cause return at once.
 */
package vn.lordarel.cashiers.ui.custom.listener

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * The label (temp) paper size field: four digits, width then height in millimetres, shown as "50x30" (the
 * callers read it back as 5030). A fifth digit is refused.
 */
class TextWatcherTempSize(private val editText: EditText, private val onChange: (String) -> Unit) : TextWatcher {

    private var textBefore = ""
    private var cursorBefore = 0
    private var isFormatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (isFormatting) return
        textBefore = s?.toString() ?: ""
        cursorBefore = editText.selectionEnd
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (isFormatting || s == null) return
        // An "x" or any other sign typed by hand is dropped and set again in its place: deleting
        // the 3 of "50x3" leaves "50x", which becomes "50".
        val digits = s.filter { it.isDigit() }.toString()
        isFormatting = true
        try {
            if (digits.length > MAX_DIGITS) {
                // A refused digit never reaches onChange.
                DecimalText.replace(s, textBefore, cursorBefore)
                return
            }
            val formatted = if (digits.length > 2) digits.substring(0, 2) + "x" + digits.substring(2) else digits
            // After a rewrite the cursor goes to the end, wherever it was before.
            if (formatted != s.toString()) DecimalText.replace(s, formatted, formatted.length)
            onChange(formatted)
        } finally {
            isFormatting = false
        }
    }

    private companion object {
        const val MAX_DIGITS = 4
    }
}

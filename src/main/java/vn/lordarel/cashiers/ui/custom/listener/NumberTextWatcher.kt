/*
 * Reformats the field after every edit with no limit on whole digits or decimals, so format never
 * refuses the text here, and passes the shown text to onChange. Writing the formatted text back
 * fires afterTextChanged again. isFormatting makes that nested call return at once, so onChange
 * runs once per edit.
 */
package vn.lordarel.cashiers.ui.custom.listener

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.EditText

/**
 * Groups the thousands of a number field while it is typed ("1234567.5" shows as "1,234,567.5") and reports the
 * text shown; the callers read its value with convertTextDecimalToDouble.
 */
class NumberTextWatcher(editText: EditText, private val onChange: (String) -> Unit) : TextWatcher {

    private var isFormatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (isFormatting || s == null) return
        val raw = s.toString()
        val formatted = DecimalText.format(raw, Int.MAX_VALUE, Int.MAX_VALUE) ?: raw
        if (formatted != raw) {
            isFormatting = true
            try {
                // The cursor keeps its distance from the end, because commas shift what is before
                // it. In "7123,456" with the cursor at 1, fromEnd is 7; the new text "7,123,456"
                // puts it at 9 - 7 = 2, just past "7,".
                val fromEnd = raw.length - Selection.getSelectionEnd(s).coerceIn(0, raw.length)
                DecimalText.replace(s, formatted, formatted.length - fromEnd)
            } finally {
                isFormatting = false
            }
        }
        onChange(formatted)
    }
}

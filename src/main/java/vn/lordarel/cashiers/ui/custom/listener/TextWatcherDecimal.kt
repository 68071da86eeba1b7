/*
 * Runs each edit of an amount field through DecimalText.format with this field's limits.
 * beforeTextChanged saves the text and cursor before the edit so a refused edit can be put back.
 * afterTextChanged rewrites the field only when the text must change, then reports the number. put
 * wraps every rewrite in isFormatting, which makes the watcher calls that the rewrite causes
 * return at once.
 */
package vn.lordarel.cashiers.ui.custom.listener

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps an amount field in the app's number format while it is typed ("1,234,567.89": thousands grouped, at most
 * maxDecimalPart decimals) and reports its value. A whole part longer than maxIntPart digits is refused: the field
 * keeps its text from before that edit.
 */
open class TextWatcherDecimal(
    private val editText: EditText,
    private val maxIntPart: Int = 25,
    private val onChange: (Double) -> Unit
) : TextWatcher {

    /**
     * Read at every edit, so a subclass's override takes effect; 2 cuts "1.239" to "1.23" without
     * rounding.
     */
    protected open val maxDecimalPart = 2

    private var textBefore = ""
    private var cursorBefore = 0
    private var isFormatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Skipped during this watcher's own rewrite, so the saved text stays the one from before
        // the user's edit.
        if (isFormatting) return
        textBefore = s?.toString() ?: ""
        cursorBefore = editText.selectionEnd
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (isFormatting || s == null) return
        val raw = s.toString()
        val formatted = DecimalText.format(raw, maxIntPart, maxDecimalPart)
        if (formatted == null) {
            // A refused edit never reaches onChange, so the value last reported still holds.
            put(s, textBefore, cursorBefore)
            return
        }
        if (formatted != raw) {
            // Keeps the cursor as far from the end as it was, since the commas move around it.
            val fromEnd = raw.length - Selection.getSelectionEnd(s).coerceIn(0, raw.length)
            put(s, formatted, formatted.length - fromEnd)
        }
        // An empty field reports 0.0.
        onChange(DecimalText.toDouble(formatted))
    }

    private fun put(s: Editable, text: String, cursor: Int) {
        isFormatting = true
        try {
            DecimalText.replace(s, text, cursor)
        } finally {
            isFormatting = false
        }
    }
}

/*
 * Turns raw field text into the grouped display form and back into a number. The amount and number
 * watchers run every edit through format, then write the result with replace, which also places
 * the cursor. Nothing here keeps state, so each call depends only on its arguments.
 */
package vn.lordarel.cashiers.ui.custom.listener

import android.text.Editable
import android.text.Selection

/**
 * The number format of the app's number fields: thousands grouped with "," and "." before the decimals
 * ("1,234,567.5"). Anything else typed is dropped and leading zeros go.
 */
internal object DecimalText {

    /**
     * The text shown for what was typed, or null when it has more whole digits than maxIntPart; decimals past
     * maxDecimalPart are cut.
     */
    fun format(raw: String, maxIntPart: Int, maxDecimalPart: Int): String? {
        // Commas typed, or left from earlier formatting, are dropped here, so "1,2345" is grouped
        // again from "12345".
        val chars = raw.filter { it.isDigit() || it == '.' }
        if (chars.isEmpty()) return ""
        val dot = chars.indexOf('.')
        // Only the part before the first dot counts as whole digits: "007.5" gives "7", and ".5"
        // gives an empty whole part that shows as "0".
        val intDigits = (if (dot < 0) chars else chars.substring(0, dot)).trimStart('0')
        if (intDigits.length > maxIntPart) return null
        val intText = if (intDigits.isEmpty()) "0" else group(intDigits)
        if (dot < 0) return intText
        // Later dots are removed, so "1.2.3" keeps the decimals "23". A trailing dot stays ("1."
        // shows as "1.") so the user can go on typing decimals.
        val decimals = chars.substring(dot + 1).replace(".", "").take(maxDecimalPart)
        return if (maxDecimalPart <= 0) intText else "$intText.$decimals"
    }

    /**
     * Commas are stripped before parsing; text that still isn't a number, such as "", gives 0.0.
     */
    fun toDouble(text: String): Double = text.replace(",", "").toDoubleOrNull() ?: 0.0

    private fun group(digits: String): String {
        val out = StringBuilder()
        // A comma goes before index i when the digits from i to the end are a multiple of three:
        // "1234567" gets commas before indices 1 and 4, giving "1,234,567".
        digits.forEachIndexed { index, c ->
            if (index > 0 && (digits.length - index) % 3 == 0) out.append(',')
            out.append(c)
        }
        return out.toString()
    }

    /** Puts text in the field with the cursor at cursor (kept in range). */
    fun replace(editable: Editable, text: String, cursor: Int) {
        // Replacing the Editable calls the field's text watchers again, so callers set a guard
        // flag around this call.
        editable.replace(0, editable.length, text)
        Selection.setSelection(editable, cursor.coerceIn(0, editable.length))
    }
}

/*
 * Two stateless helpers for the custom keyboard: converting dp to pixels, and setting up a text
 * field that takes input only from the custom keyboard.
 */
package vn.lordarel.cashiers.ui.custom.customkeyboard.components.utilities

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.widget.EditText

/**
 * Helpers of the custom keyboard's views.
 */
object ComponentUtils {

    /**
     * Truncates rather than rounds: 10 dp at density 1.5 gives 15 px, and 1 dp at density 1.5
     * gives 1 px.
     */
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /**
     * Makes a field typed through the custom keyboard only (the system keyboard stays down), of at most maxChars
     * characters, on several lines when multiLine.
     */
    fun configureTextField(editText: EditText, multiLine: Boolean, maxChars: Int) {
        editText.showSoftInputOnFocus = false
        editText.inputType = if (multiLine) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        else InputType.TYPE_CLASS_TEXT
        // Replaces any filters the field already had; a maxChars of 0 lets no text in.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxChars))
    }
}

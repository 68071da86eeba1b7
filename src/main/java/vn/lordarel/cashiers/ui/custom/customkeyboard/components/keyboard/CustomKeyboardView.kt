/*
 * Hosts one keyboard layout at a time for a set of registered EditTexts, each mapped to a keyboard
 * type. When a field gains focus or is clicked, show builds a fresh layout with a new
 * KeyboardController bound to that field and makes the view visible. hide runs on Done, through
 * the controller, or when none of the registered fields has focus. The system keyboard is kept
 * down by turning off showSoftInputOnFocus and by hiding it on every show.
 */
package vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.controllers.KeyboardController
import vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.layouts.KeyboardLayout
import vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.layouts.NumberDecimalKeyboardLayout
import vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.layouts.NumberKeyboardLayout
import vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.layouts.QwertyKeyboardLayout

/**
 * The app's own on-screen keyboard, in place of the system one for the fields registered with it: it shows the
 * keyboard of the field's type while a registered field has focus, and hides on Done or when focus leaves them.
 */
class CustomKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class KeyboardType {
        NUMBER, NUMBER_DECIMAL, QWERTY
    }

    /**
     * Registering a field again replaces both its type and its listeners.
     */
    private val fields = mutableMapOf<EditText, KeyboardType>()

    init {
        visibility = View.GONE
    }

    fun registerEditText(type: KeyboardType, field: EditText) {
        fields[field] = type
        // Keeps the system keyboard from opening when the field gains focus.
        field.showSoftInputOnFocus = false
        // On focus loss the view hides only when none of the registered fields still has focus, so
        // moving between registered fields keeps it up.
        field.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) show(field) else if (fields.keys.none { it.hasFocus() }) hide()
        }
        // A click shows the keyboard again on a field that already has focus, for example after
        // Done hid it.
        field.setOnClickListener { show(field) }
        // Covers a field that already has focus when it is registered, since no focus change will
        // follow.
        if (field.hasFocus()) show(field)
    }

    private fun show(field: EditText) {
        val type = fields[field] ?: return
        // Hides the system keyboard in case it is already up; a missing service is skipped.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(field.windowToken, 0)
        // A new controller on every show; its onDone hides this view after the field's own Done
        // action has run.
        val controller = KeyboardController(field) { hide() }
        val keyboard: KeyboardLayout = when (type) {
            KeyboardType.NUMBER -> NumberKeyboardLayout(context, controller)
            KeyboardType.NUMBER_DECIMAL -> NumberDecimalKeyboardLayout(context, controller)
            KeyboardType.QWERTY -> QwertyKeyboardLayout(context, controller)
        }
        // Only the action bits are compared, so actionNext combined with other flags still counts
        // as Next.
        keyboard.hasNextFocus = (field.imeOptions and EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_NEXT
        // Drops the previous field's layout, so only one keyboard is ever inside this view.
        removeAllViews()
        addView(keyboard, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        visibility = View.VISIBLE
    }

    private fun hide() {
        visibility = View.GONE
    }
}

/*
 * Sets up an EditText with a fixed look: full width, 80dp tall, 15dp padding on every side and
 * black text on white. A length limit of DEFAULT_MAX_CHARS is applied through ComponentUtils. The
 * keyboardType property records which custom keyboard layout goes with this field.
 */
package vn.lordarel.cashiers.ui.custom.customkeyboard.components.textFields

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText

import vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.CustomKeyboardView
import vn.lordarel.cashiers.ui.custom.customkeyboard.components.utilities.ComponentUtils

/**
 * Custom EditText with predefined styling.
 */
class CustomTextField : EditText {

    /**
     * These constants are shared defaults: DEFAULT_MAX_CHARS is the input length limit and
     * DEFAULT_TEXT_SIZE is in dip.
     */
    companion object {
        const val DEFAULT_MAX_CHARS = 25
        const val DEFAULT_TEXT_SIZE = 18f
    }


    /**
     * The sizes are converted from dp to pixels first, because layout params and padding take
     * pixel values.
     */
    constructor(context: Context) : super(context) {
        val size = ComponentUtils.dpToPx(context, 80)
        val padding = ComponentUtils.dpToPx(context, 15)

        // Set basic properties
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.MarginLayoutParams.MATCH_PARENT,
            size
        )
        setPadding(padding, padding, padding, padding)
        // COMPLEX_UNIT_DIP scales the 18 with screen density but not with the user's font-size
        // setting.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_SIZE)
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.WHITE)
        setHintTextColor(Color.LTGRAY)
        // With this gravity the text starts at the top-start corner rather than being centred
        // vertically.
        gravity = Gravity.TOP or Gravity.START

        // Configure text input with the maximum length
        ComponentUtils.configureTextField(this, true, DEFAULT_MAX_CHARS)
    }

    /**
     * Kotlin runs this initializer before the constructor body, so the field already holds QWERTY
     * while the constructor runs.
     */
    var keyboardType: CustomKeyboardView.KeyboardType = CustomKeyboardView.KeyboardType.QWERTY
}

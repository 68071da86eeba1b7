/*
 * Base of the keyboard layouts. The subclass's createRows builds rows with createButton and
 * createRow, and layoutRows replaces all children with those rows. Rows are built in init and
 * again on every change of hasNextFocus, so createRows must read hasNextFocus and the text size
 * when it runs. Plain keys send a character and special keys send a SpecialKey; when the
 * controller is null, keys do nothing.
 */
package vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.layouts

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.controllers.KeyboardController

/**
 * A keyboard laid out by its subclass as rows of keys; the keys go to the controller. hasNextFocus picks the
 * Next key over Done (the rows are laid out again when it changes).
 */
abstract class KeyboardLayout(context: Context, private val controller: KeyboardController?) : LinearLayout(context) {

    /**
     * Read when each button is made, so setTextSize has to be called in createRows before any
     * button is created, as QwertyKeyboardLayout does.
     */
    private var keyTextSize = 20f

    var hasNextFocus = false
        set(value) {
            field = value
            // Rebuilds every row even when the value is unchanged; CustomKeyboardView sets it
            // right after construction, so the rows are built twice.
            layoutRows()
        }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.LTGRAY)
        // Calls the subclass's createRows during construction, before the subclass's own
        // properties are initialised, so createRows must not rely on them.
        layoutRows()
    }

    protected abstract fun createRows(): List<LinearLayout>

    protected fun setTextSize(size: Float) {
        keyTextSize = size
    }

    protected fun createButton(text: String, widthWeight: Float, c: Char): Button =
        button(text, widthWeight).apply { setOnClickListener { controller?.onKeyStroke(c) } }

    /** With repeatWhileHeld the key acts again every REPEAT_MS while it is held down (backspace). */
    @SuppressLint("ClickableViewAccessibility")
    protected fun createButton(
        text: String,
        widthWeight: Float,
        key: KeyboardController.SpecialKey,
        repeatWhileHeld: Boolean = false
    ): Button = button(text, widthWeight).apply {
        setOnClickListener { controller?.onKeyStroke(key) }
        if (repeatWhileHeld) {
            // One handler per repeating key; the main looper keeps the repeated strokes on the UI
            // thread, where the other edits happen.
            val handler = Handler(Looper.getMainLooper())
            val repeat = object : Runnable {
                override fun run() {
                    controller?.onKeyStroke(key)
                    // Reschedules itself until removeCallbacks runs: strokes come every 80 ms, so
                    // holding the key one second past the long press gives about 12 more.
                    handler.postDelayed(this, REPEAT_MS)
                }
            }
            setOnLongClickListener {
                // Returning true consumes the long press, so releasing the key does not add one
                // more stroke through the click listener.
                handler.post(repeat)
                true
            }
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(repeat)
                }
                // Returning false leaves the touch to the button, so its click and long press
                // still fire.
                false
            }
        }
    }

    protected fun createRow(buttons: List<View>): LinearLayout = LinearLayout(context).apply {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        buttons.forEach { addView(it) }
    }

    private fun button(text: String, widthWeight: Float) = Button(context).apply {
        this.text = text
        isAllCaps = false
        setTextSize(TypedValue.COMPLEX_UNIT_SP, keyTextSize)
        // A width of 0 with a weight makes keys share the row width in proportion to their
        // weights.
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, widthWeight)
    }

    private fun layoutRows() {
        // Clears first, so a rebuild never leaves the old rows behind.
        removeAllViews()
        createRows().forEach { addView(it) }
    }

    private companion object {
        const val REPEAT_MS = 80L
    }
}

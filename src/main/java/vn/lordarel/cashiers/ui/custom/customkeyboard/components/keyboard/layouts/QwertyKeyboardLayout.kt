/*
 * Builds five rows: the digits, three letter rows in qwerty order and a control row. Each letter
 * key types its lowercase letter, and there is no shift key. Backspace ends the fourth row and
 * repeats while held. The last key is Next or Done, depending on hasNextFocus when the rows are
 * built.
 */
package vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.layouts

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.controllers.KeyboardController

/**
 * Letters and digits for text fields (the shop's search field), with a space bar and the same special keys as the
 * number keypads.
 */
class QwertyKeyboardLayout(context: Context, controller: KeyboardController?) : KeyboardLayout(context, controller) {

    override fun createRows(): List<LinearLayout> {
        // Set before any button is made, because each button reads the size when it is created.
        setTextSize(18f)
        // Each string becomes a row of keys weighted 0.1; the rows stay mutable so that backspace
        // can be added to the last letter row.
        val rows = listOf("1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm").map { keys ->
            keys.map { createButton(it.toString(), 0.1f, it) as View }.toMutableList()
        }
        rows[3].add(createButton("⌫", 0.3f, KeyboardController.SpecialKey.BACKSPACE, true))
        // The weights add up to 1.0 (0.1 + 0.5 + 0.1 + 0.15 + 0.15), like the ten-key rows.
        val last = mutableListOf<View>(
            createButton("⇦", 0.1f, KeyboardController.SpecialKey.BACK),
            createButton(" ", 0.5f, ' '),
            createButton("⇨", 0.1f, KeyboardController.SpecialKey.FORWARD),
            createButton("Clear", 0.15f, KeyboardController.SpecialKey.CLEAR),
            if (hasNextFocus) createButton("Next", 0.15f, KeyboardController.SpecialKey.NEXT)
            else createButton("Done", 0.15f, KeyboardController.SpecialKey.DONE)
        )
        return (rows + listOf(last)).map { createRow(it) }
    }
}

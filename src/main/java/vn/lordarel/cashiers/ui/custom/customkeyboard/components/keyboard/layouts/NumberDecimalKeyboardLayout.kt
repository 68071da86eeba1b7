/*
 * Builds a four-row numeric keypad that includes a decimal point, with four keys of weight 0.2f in
 * each row. createRows sets the text size first. It then lays out digits 1–9 in rows of three and
 * fills each fourth slot with backspace, an action key or '.', before a bottom row of cursor
 * arrows, 0 and Clear. The rows are returned in the order they were built.
 */
package vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.layouts

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.controllers.KeyboardController

class NumberDecimalKeyboardLayout : KeyboardLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, controller: KeyboardController?) : super(context, controller)

    override fun createRows(): List<LinearLayout> {
        val rows = mutableListOf<LinearLayout>()
        // This is called before any createButton call, so the size is already set when each key
        // below is made.
        setTextSize(22f)

        val row1 = mutableListOf<View>().apply {
            add(createButton("1", 0.2f, '1'))
            add(createButton("2", 0.2f, '2'))
            add(createButton("3", 0.2f, '3'))
            add(createButton("⌫", 0.2f, KeyboardController.SpecialKey.BACKSPACE, true))
        }
        val row2 = mutableListOf<View>().apply {
            add(createButton("4", 0.2f, '4'))
            add(createButton("5", 0.2f, '5'))
            add(createButton("6", 0.2f, '6'))
            // The action key follows hasNextFocus: it sends NEXT when another field can take focus
            // and DONE otherwise.
            if(hasNextFocus) {
                add(createButton("Next", 0.2f, KeyboardController.SpecialKey.NEXT))
            }else {
                add(createButton("Done", 0.2f, KeyboardController.SpecialKey.DONE))
            }
        }

        val row3 = mutableListOf<View>().apply {
            add(createButton("7", 0.2f, '7'))
            add(createButton("8", 0.2f, '8'))
            add(createButton("9", 0.2f, '9'))
            // The decimal point is sent as a plain character, like the digits, not as a special
            // key.
            add(createButton(".", 0.2f, '.'))
        }

        val row4 = mutableListOf<View>().apply {
            // The arrows send the BACK and FORWARD special keys rather than characters, and they
            // flank the 0 key.
            add(createButton("⇦", 0.2f, KeyboardController.SpecialKey.BACK))
            add(createButton("0", 0.2f, '0'))
            add(createButton("⇨", 0.2f, KeyboardController.SpecialKey.FORWARD))
            add(createButton("Clear", 0.2f, KeyboardController.SpecialKey.CLEAR))
        }

        // The rows go into the list in order from row1 to row4, and the list is returned in that
        // order.
        rows.add(createRow(row1))
        rows.add(createRow(row2))
        rows.add(createRow(row3))
        rows.add(createRow(row4))

        return rows
    }
}

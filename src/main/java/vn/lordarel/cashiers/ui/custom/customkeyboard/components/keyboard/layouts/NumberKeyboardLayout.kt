/*
 * Builds a four-row integer keypad with no decimal point: three rows hold the digits 1–9, and a
 * bottom row holds backspace, 0 and an action key. Every key gets weight 0.2f, so each row carries
 * a total weight of 0.6f across its three keys.
 */
package vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.layouts

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.controllers.KeyboardController

class NumberKeyboardLayout : KeyboardLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, controller: KeyboardController?) : super(context, controller)

    override fun createRows(): List<LinearLayout> {
        val rows = mutableListOf<LinearLayout>()
        // As in the decimal layout, the text size is set before any button is created.
        setTextSize(22f)

        val row1 = mutableListOf<View>().apply {
            add(createButton("1", 0.2f, '1'))
            add(createButton("2", 0.2f, '2'))
            add(createButton("3", 0.2f, '3'))
        }

        // Row 2: 4, 5, 6
        val row2 = mutableListOf<View>().apply {
            add(createButton("4", 0.2f, '4'))
            add(createButton("5", 0.2f, '5'))
            add(createButton("6", 0.2f, '6'))
        }

        // Row 3: 7, 8, 9
        val row3 = mutableListOf<View>().apply {
            add(createButton("7", 0.2f, '7'))
            add(createButton("8", 0.2f, '8'))
            add(createButton("9", 0.2f, '9'))
        }

        // Row 4: ⌫, 0, Next or Done
        val row4 = mutableListOf<View>().apply {
            // Backspace sits in the bottom row because the digit rows here have no fourth column
            // to hold it.
            add(createButton("⌫", 0.2f, KeyboardController.SpecialKey.BACKSPACE, true))
            add(createButton("0", 0.2f, '0'))
            // When hasNextFocus is true the key sends NEXT, and when it is false the key sends
            // DONE.
            if(hasNextFocus) {
                add(createButton("Next", 0.2f, KeyboardController.SpecialKey.NEXT))
            }else {
                add(createButton("Done", 0.2f, KeyboardController.SpecialKey.DONE))
            }
        }

        // The rows are appended from top to bottom, and the list is returned in that order.
        rows.add(createRow(row1))
        rows.add(createRow(row2))
        rows.add(createRow(row3))
        rows.add(createRow(row4))

        return rows
    }
}

/*
 * Edits the Editable of the bound EditText directly for each key that a keyboard layout sends.
 * Both methods first put the selection in order: start is the lower end and end the higher, both
 * at least 0. A backwards selection or no selection (-1) is therefore handled. NEXT and DONE go
 * through onEditorAction so the field's own editor action listener runs, and DONE then calls
 * onDone.
 */
package vn.lordarel.cashiers.ui.custom.customkeyboard.components.keyboard.controllers

import android.view.inputmethod.EditorInfo
import android.widget.EditText

/**
 * Applies the keys of the on-screen keyboard to its field: characters go in at the cursor (over a selection),
 * the special keys edit, move the cursor, go on to the next field or finish (onDone).
 */
open class KeyboardController(private val editText: EditText, private val onDone: () -> Unit = {}) {

    enum class SpecialKey {
        BACKSPACE, NEXT, DONE, BACK, FORWARD, CLEAR
    }

    open fun onKeyStroke(c: Char) {
        val text = editText.text
        // With no selection (-1, -1) both ends become 0, so the character goes in at the start; a
        // selection dragged from 5 back to 2 is replaced as 2 to 5.
        val start = minOf(editText.selectionStart, editText.selectionEnd).coerceAtLeast(0)
        val end = maxOf(editText.selectionStart, editText.selectionEnd).coerceAtLeast(0)
        text.replace(start, end, c.toString())
    }

    open fun onKeyStroke(key: SpecialKey) {
        val text = editText.text
        val start = minOf(editText.selectionStart, editText.selectionEnd).coerceAtLeast(0)
        val end = maxOf(editText.selectionStart, editText.selectionEnd).coerceAtLeast(0)
        when (key) {
            SpecialKey.BACKSPACE -> when {
                start != end -> text.delete(start, end)
                // With the cursor at 0 and nothing selected there is nothing to delete.
                start > 0 -> text.delete(start - 1, start)
            }
            SpecialKey.CLEAR -> text.clear()
            // Collapses any selection to one place before its start: a cursor at 3 moves to 2, and
            // at 0 it stays at 0.
            SpecialKey.BACK -> editText.setSelection((start - 1).coerceAtLeast(0))
            // Capped at the text length, so the cursor never goes past the end.
            SpecialKey.FORWARD -> editText.setSelection((end + 1).coerceAtMost(text.length))
            SpecialKey.NEXT -> editText.onEditorAction(EditorInfo.IME_ACTION_NEXT)
            SpecialKey.DONE -> {
                editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
                onDone()
            }
        }
    }
}

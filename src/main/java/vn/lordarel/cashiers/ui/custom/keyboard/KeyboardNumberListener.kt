/*
 * Receives key events from a platform KeyboardView and edits the field's text at its selection.
 * Key codes other than delete, cancel and done are typed as the character with that code, so a key
 * with code 48 types 0. Press, release and swipe events do nothing.
 */
package vn.lordarel.cashiers.ui.custom.keyboard

import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.widget.EditText

/**
 * Types the keys of an on-screen number keyboard into a field: a key's code is the character it types, the
 * delete key removes the character before the cursor (or the selection).
 */
class KeyboardNumberListener(private val editText: EditText) : KeyboardView.OnKeyboardActionListener {

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        val text = editText.text
        // Both ends are at least 0, so a field with no cursor (-1) types at the start.
        val start = editText.selectionStart.coerceAtLeast(0)
        val end = editText.selectionEnd.coerceAtLeast(0)
        when (primaryCode) {
            Keyboard.KEYCODE_DELETE -> when {
                start != end -> text.delete(minOf(start, end), maxOf(start, end))
                start > 0 -> text.delete(start - 1, start)
            }
            Keyboard.KEYCODE_CANCEL -> text.clear()
            // Done is ignored and makes no edit.
            Keyboard.KEYCODE_DONE -> {}
            else -> text.replace(minOf(start, end), maxOf(start, end), primaryCode.toChar().toString())
        }
    }

    override fun onPress(primaryCode: Int) {}
    override fun onRelease(primaryCode: Int) {}
    override fun onText(text: CharSequence?) {
        // Text of several characters replaces the selection like a single key does; null is
        // ignored.
        if (text != null) editText.text.replace(editText.selectionStart.coerceAtLeast(0), editText.selectionEnd.coerceAtLeast(0), text)
    }
    override fun swipeLeft() {}
    override fun swipeRight() {}
    override fun swipeDown() {}
    override fun swipeUp() {}
}

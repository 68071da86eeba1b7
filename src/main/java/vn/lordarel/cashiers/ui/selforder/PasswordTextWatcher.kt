/*
 * Text watcher for a password dialog that keeps the dialog's positive button and a shared password
 * holder in step with every edit.
 */
package vn.lordarel.cashiers.ui.selforder

import android.text.Editable
import android.text.TextWatcher
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import kotlin.jvm.internal.Ref

/**
 *
 * @property positiveAction DialogActionButton
 * @property password Ref.ObjectRef<String>
 * @constructor
 */
class PasswordTextWatcher(private val positiveAction: DialogActionButton, private val password: Ref.ObjectRef<String>) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The button is enabled only when the text is non-blank after trimming, but the stored
        // password is the untrimmed text, so "  " disables the button and still stores "  ".
        positiveAction.isEnabled = s.toString().trim().isNotEmpty()
        password.element = s.toString()
    }

    override fun afterTextChanged(s: Editable) = Unit

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
}

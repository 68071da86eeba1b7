/*
 * Toggles a password field between plain and masked text as a compound button is checked or
 * unchecked; a null field is skipped.
 */
package vn.lordarel.cashiers.ui.selforder

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import android.widget.EditText

internal class PasswordVisibilityListener(private val passwordInput: EditText?) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, b: Boolean) {
        // Checked shows plain text with no transformation, and unchecked masks the text again with
        // the shared password transformation.
        passwordInput?.inputType = if(b) InputType.TYPE_CLASS_TEXT else InputType.TYPE_TEXT_VARIATION_PASSWORD
        passwordInput?.transformationMethod = if (b) null else PasswordTransformationMethod.getInstance()
    }
}

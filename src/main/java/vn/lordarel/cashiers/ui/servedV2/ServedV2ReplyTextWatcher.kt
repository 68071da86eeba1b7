/*
 * Copies the typed text into the shared message holder on each change and re-evaluates the
 * positive dialog button.
 */
package vn.lordarel.cashiers.ui.servedV2

import android.text.Editable
import android.text.TextWatcher
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import kotlin.jvm.internal.Ref

public class ServedV2ReplyTextWatcher(
    private val message: Ref.ObjectRef<String?>,
    private val positiveAction: DialogActionButton,
    private val firstValue: Ref.DoubleRef
) : TextWatcher {

    override public fun afterTextChanged(s: Editable) {}

    override public fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override public fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int): Unit {

        message.element = s.toString()
        // Enabled needs a non-empty message and a first value of at least 0, the same rule
        // ServedV2ReplyValueChangedAction applies; e.g. text "x" with value 2.0 enables it.
        positiveAction.isEnabled =
            !message.element.isNullOrEmpty() && firstValue.element >= 0
    }
}

/*
 * Text watcher for the cancel reason: only onTextChanged does work, and on each change it stores
 * the text and rechecks the apply button from that reason and mFirstValue.
 */
package vn.lordarel.cashiers.ui.selforder

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.data.model.Product

/**
 * Stores the typed reason and enables the apply button once a reason is given and the value is not negative.
 */
class SelfOrderCancelOrderTextWatcher internal constructor(
    private val btnApply: Button,
    private val activity: SelfOrderActivity,
    private val mSecondsValue: Ref.DoubleRef,
    private val mFirstValue: Ref.DoubleRef,
    private val mMessage: Ref.ObjectRef<String?>,
    private val doSomething: (Product) -> Unit,
    private val descriptionReplyView: Ref.ObjectRef<String?>,
    private val isDelete: Boolean,
    private val valueRemainingDefault: Double,
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        mMessage.element = s.toString()
        // Enabling needs both a non-empty reason and an mFirstValue of at least 0: text "x" with
        // -1 disables, text "x" with 0 enables, and clearing the text to "" disables.
        btnApply.isEnabled = !mMessage.element.isNullOrEmpty() && mFirstValue.element >= 0
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }
}

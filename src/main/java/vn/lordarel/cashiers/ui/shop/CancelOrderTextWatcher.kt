/*
 * Watches the cancel-order message field, stores its text in the shared holder and enables the
 * apply button by the same rule as the range listener, so whichever fires last sets the state.
 */
package vn.lordarel.cashiers.ui.shop

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import kotlin.jvm.internal.Ref

internal class CancelOrderTextWatcher(
    private val btnApply: Button,
    private val activity: ShopActivity,
    private val mSecondsValue: Ref.DoubleRef,
    private val mFirstValue: Ref.DoubleRef,
    private val mMessage: Ref.ObjectRef<String?>,
    private val doSomething: (Any?) -> Unit,
    private val descriptionReplyView: Ref.ObjectRef<Any?>,
    private val isDelete: Boolean,
    private val valueRemainingDefault: Double
) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        mMessage.element = s.toString()
        // Clearing the text disables the button even when the stored first value is 0 or more.
        btnApply.isEnabled = !mMessage.element.isNullOrEmpty() && mFirstValue.element >= 0

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}

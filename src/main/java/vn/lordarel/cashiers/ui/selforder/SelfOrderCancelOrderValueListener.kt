/*
 * Receives value pairs, storing the first in mFirstValue and the second in mSecondsValue, then
 * reruns the apply-button check, because a value change alone fires no text event.
 */
package vn.lordarel.cashiers.ui.selforder

import android.widget.Button
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.data.model.Product

internal class SelfOrderCancelOrderValueListener(
    private val btnApply: Button,
    private val activity: SelfOrderActivity,
    private val mSecondsValue: Ref.DoubleRef,
    private val mFirstValue: Ref.DoubleRef,
    private val mMessage: Ref.ObjectRef<String?>,
    private val doSomething: (Product) -> Unit,
    private val descriptionReplyView: Ref.ObjectRef<String?>,
    private val isDelete: Boolean,
    private val valueRemainingDefault: Double,
) : (Double, Double) -> Unit {
    override operator fun invoke(value: Double, number: Double) {
        mFirstValue.element = value
        mSecondsValue.element = number
        // Same rule as the text watcher: a value of 2.0 with a stored reason enables, and -0.5
        // disables.
        btnApply.isEnabled = !mMessage.element.isNullOrEmpty() && mFirstValue.element >= 0
    }
}

/*
 * Receives a pair of range values and stores them in holders it shares with the message text
 * watcher. It then decides again whether the apply button may be enabled.
 */
package vn.lordarel.cashiers.ui.shop

import android.widget.Button
import kotlin.jvm.internal.Ref

internal class CancelOrderRangeListener(
    private val btnApply: Button,
    private val activity: ShopActivity,
    private val mSecondsValue: Ref.DoubleRef,
    private val mFirstValue: Ref.DoubleRef,
    private val mMessage: Ref.ObjectRef<String?>,
    private val doSomething: (Any?) -> Unit,
    private val descriptionReplyView: Ref.ObjectRef<Any?>,
    private val isDelete: Boolean,
    private val valueRemainingDefault: Double
) : (Double, Double) -> Unit {

    override fun invoke(first: Double, second: Double) {
        mFirstValue.element = first

        mSecondsValue.element = second
        // The second value never affects the button. The message must be non-empty and the first
        // value at least 0; for example, -1 disables the button and 0 enables it.
        btnApply.isEnabled = !mMessage.element.isNullOrEmpty() && mFirstValue.element >= 0

    }
}

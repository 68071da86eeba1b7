/*
 * Stores the two numbers it is called with into shared holders that the reply dialog's other
 * handlers read, then re-evaluates the positive button.
 */
package vn.lordarel.cashiers.ui.servedV2

import com.afollestad.materialdialogs.internal.button.DialogActionButton
import kotlin.jvm.internal.Ref

class ServedV2ReplyValueChangedAction(private val firstValue: Ref.DoubleRef,
                        private val secondsValue: Ref.DoubleRef,
                        private val positiveAction: DialogActionButton,
                        private val message: Ref.ObjectRef<String?>

) : Function2<Double, Double, Unit> {

    override fun invoke(firstValue: Double, secondsValue: Double) {
        this.firstValue.element = firstValue
        this.secondsValue.element = secondsValue
        // Same rule as the text watcher: a non-empty message and a first value of at least 0. An
        // empty message keeps the button disabled whatever the values are.
        positiveAction.isEnabled =
            !message.element.isNullOrEmpty() && this.firstValue.element >= 0
    }
}

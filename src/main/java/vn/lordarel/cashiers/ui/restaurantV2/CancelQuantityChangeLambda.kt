/*
 * Receives new remaining and to-cancel quantities from the cancel dialog. It stores them in the
 * shared Ref holders that the cancel action reads later, then decides again whether the apply
 * button may be pressed.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.widget.Button
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.data.model.Product

internal class CancelQuantityChangeLambda(
    private val btnApply: Button,
    private val activity: RestaurantV2Activity,
    private val mSecondsValue: Ref.DoubleRef,
    private val mFirstValue: Ref.DoubleRef,
    private val mMessage: Ref.ObjectRef<Any?>,
    private val product: Product,
    private val doSomething: (Product) -> Unit,
    private val descriptionReplyView: Ref.ObjectRef<Any?>,
    private val isDelete: Boolean,
    private val valueRemainingDefault: Double,
) : Lambda<Unit>(2),
    Function2<Double, Double, Unit> {
    override fun invoke(
        remaning: Double,
        shouldCancelTotal: Double,
    ) {
        mFirstValue.element = remaning
        mSecondsValue.element = shouldCancelTotal
        val isDisable = (mMessage.element as String?).isNullOrEmpty()
        // Apply is enabled only with a non-empty reason and a remaining quantity of zero or more.
        // For example, a remaining value of -1 keeps the button disabled even when a reason is
        // entered.
        btnApply.isEnabled = !isDisable && mFirstValue.element >= 0
    }
}

/*
 * Applies a confirmed cancellation to one ordered product. It writes the chosen quantity back onto
 * the product, records the change in the room history and prepares the cancel-order print data,
 * then hands the product to the supplied callback. The shared Ref holders are filled in by the
 * dialog's listeners, so their current values are read when invoke runs.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.data.model.Product

internal class CancelOrderAction(
    private val product: Product,
    private val activity: RestaurantV2Activity,
    private val mSecondsValue: Ref.DoubleRef,
    private val mFirstValue: Ref.DoubleRef,
    private val mMessage: Ref.ObjectRef<Any?>,
    private val productToPrint: Product,
    private val doSomething: (Product) -> Unit,
    private val descriptionReplyView: Ref.ObjectRef<Any?>,
    private val isDelete: Boolean,
    private val valueRemainingDefault: Double,
) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        // This must come before the presenter calls, because they receive this product and should
        // see the new quantity.
        product.quantity = mSecondsValue.element
        // When the activity has no current page, the quantity is still updated, but no history,
        // print data or callback follows.
        activity.currentPage?.apply {
            val currentJsonContent = currentJsonContent
            this@CancelOrderAction.activity.presenter.pushRoomHistory(
                currentJsonContent,
                mFirstValue.element,
                mMessage.element as String,
                product,
            )
            this@CancelOrderAction.activity.presenter.handlerDataPrintCancelOrder(
                currentJsonContent,
                mMessage.element as String,
                productToPrint,
                product,
            )
            doSomething(product)
        }
    }
}

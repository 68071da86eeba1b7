/*
 * Confirms a quantity change: it sets the product's quantity from the second held value. When the
 * activity has a current page, it pushes a room history entry with the page JSON, the first value
 * and the message, then passes the product on.
 */
package vn.lordarel.cashiers.ui.shop

import kotlin.Unit
import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.data.model.Product

internal class CancelOrderConfirmAction(
    private val product: Product,
    private val activity: ShopActivity,
    private val mSecondsValue: Ref.DoubleRef,
    private val mFirstValue: Ref.DoubleRef,
    private val mMessage: Ref.ObjectRef<String>,
    private val doSomething: (Product) -> Unit,
    private val descriptionReplyView: Ref.ObjectRef<*>,
    private val isDelete:Boolean,
    private val valueRemainingDefault: Double
) : () -> Unit {
    override fun invoke() {
        // Set before the page check, so with no current page the quantity still changes, but no
        // history is pushed and no callback runs.
        product.quantity = mSecondsValue.element

        activity.currentPage?.let {
            activity.presenterShop.pushRoomHistory(
                it.getCurrentJsonContent(),
                mFirstValue.element,
                mMessage.element,
                product
            )
            doSomething(product)
        }
    }
}

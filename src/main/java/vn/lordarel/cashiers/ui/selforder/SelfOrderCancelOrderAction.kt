/*
 * Applies a confirmed cancel to one product: it copies mSecondsValue onto the product's quantity,
 * then, only if the activity has a current page, pushes a room-history entry built from that
 * page's JSON content and mFirstValue, and hands the product to doSomething.
 */
package vn.lordarel.cashiers.ui.selforder

import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.selforder.fragment.page.PageSelfFragment

internal class SelfOrderCancelOrderAction(
    private val product: Product,
    private val activity: SelfOrderActivity,
    private val mSecondsValue: Ref.DoubleRef,
    private val mFirstValue: Ref.DoubleRef,
    private val mMessage: Ref.ObjectRef<String?>,
    private val doSomething: (Product) -> Unit,
    private val descriptionReplyView: Ref.ObjectRef<String?>,
    private val isDelete: Boolean,
    private val valueRemainingDefault: Double,
) : () -> Unit {
    override operator fun invoke() {
        // Runs before the page check, so the quantity changes even when no history is pushed.
        product.quantity = mSecondsValue.element
        val currentPage: PageSelfFragment? = activity.currentPage
        if (currentPage != null) {
            val currentContent = currentPage.currentJsonContent
            // A null mMessage is sent as an empty string.
            activity.presenterSelfOrder.pushRoomHistory(
                currentContent,
                mFirstValue.element,
                mMessage.element ?: "",
                product
            )
            doSomething(product)
        }
    }
}

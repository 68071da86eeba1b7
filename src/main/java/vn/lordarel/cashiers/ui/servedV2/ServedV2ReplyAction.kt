/*
 * Sends a reply for a product as a negative serve entry, cloned for the current page's room,
 * position and the signed-in user, and passed to the presenter's sendServe.
 */
package vn.lordarel.cashiers.ui.servedV2

import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.data.model.Product

class ServedV2ReplyAction(
    val activity: ServedV2Activity,
    private val firstValue: Ref.DoubleRef,
    private val product: Product,
    private val message: Ref.ObjectRef<String?>
)
    : Function0<Unit> {


    override fun invoke() {

        // Nothing is sent when the amount is 0 or less or there is no current page; e.g. an amount
        // of 3.0 goes out as quantity -3.0.
        if (firstValue.element > 0)
            activity.currentPage?.let { currentPage ->
                val currentJsonContent = currentPage.currentJsonContent
                val newProduct = product.cloneServeEntitiesV2(
                    currentJsonContent.safeRoomId,
                    currentJsonContent.roomName,
                    currentJsonContent.pos,
                    activity.preferencesHelper.sessionSetting.currentUser.id
                )
                newProduct.quantity = firstValue.element * -1.0
                // A null message is sent as an empty description.
                newProduct.description = message.element ?: ""

                activity.presenter.sendServe(
                    activity,
                    newProduct
                )
                return
            }


    }
}

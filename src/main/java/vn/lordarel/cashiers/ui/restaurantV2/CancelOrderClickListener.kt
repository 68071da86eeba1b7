/*
 * Click handler for the cancel dialog's confirm button. It runs the prepared cancel action and
 * then closes the dialog.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.data.model.Product

internal class CancelOrderClickListener(
    private val handlerAction: CancelOrderAction,
    private val activity: RestaurantV2Activity,
    private val mSecondsValue: Ref.DoubleRef,
    private val mFirstValue: Ref.DoubleRef,
    private val mMessage: Ref.ObjectRef<Any?>,
    private val product: Product,
    private val doSomething: (Product) -> Unit,
    private val descriptionReplyView: Ref.ObjectRef<Any?>,
    private val isDelete: Boolean,
    private val valueRemainingDefault: Double,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The action runs to completion first, and the dialog is dismissed only after it returns.
        handlerAction.invoke()
        activity.dismissDialog()
    }
}

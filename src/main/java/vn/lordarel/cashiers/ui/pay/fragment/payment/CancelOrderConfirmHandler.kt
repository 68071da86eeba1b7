/*
 * Ignores its argument and has the presenter delete the order described by the fragment's
 * mSendChangePayment.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

internal class CancelOrderConfirmHandler(
    private val listener: CancelOrderClickListener
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        listener.fragment.presenter.deleteOrder(listener.fragment.mSendChangePayment)
    }
}

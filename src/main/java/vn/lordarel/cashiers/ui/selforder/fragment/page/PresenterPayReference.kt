/*
 * Exposes the fragment's presenterPay as a mutable property object bound to one fragment instance;
 * get and set cast the stored receiver back to PageSelfFragment.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import kotlin.jvm.internal.MutablePropertyReference0Impl
import vn.lordarel.cashiers.ui.pay.fragment.payment.PaymentPresenter

internal class PresenterPayReference(receiver: PageSelfFragment) : MutablePropertyReference0Impl(
    receiver,
    PageSelfFragment::class.java,
    "presenterPay",
    "getPresenterPay()Lvn/lordarel/cashiers/ui/pay/fragment/payment/PaymentPresenter;",
    0
) {
    override fun get(): Any? = (receiver as PageSelfFragment).presenterPay
    /**
     * A value that is not a PaymentPresenter fails the cast and throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as PageSelfFragment).presenterPay = value as PaymentPresenter
    }
}

/*
 * Sets the contract between the invoice payment screen and its presenter: the view exposes its
 * hosting InvoiceActivity and shows a payment result, while the presenter loads an order's
 * products and submits a payment.
 */
package vn.lordarel.cashiers.ui.invoice.invoicepayment

import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.ui.invoice.InvoiceActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object InvoicePaymentContract {
    interface View : MvpView {
        fun getParent(): InvoiceActivity
        /**
         * Callers that pass no status get 2.
         */
        fun actionPayment(status: Int = 2)
        fun showDialogResult(isSuccess: Boolean)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun updatePayment(paymentData: PaymentData, action: () -> Unit)
        abstract fun getOrderDetail(orderId: Int)
    }

}

/** The same host, read as a property (the fragment and its presenter use both forms). */
val InvoicePaymentContract.View.parent: InvoiceActivity get() = getParent()

/*
 * Defines what the QR code detail screen and its presenter expect of each other: the view renders
 * a PayResult, its product list and deletion outcomes and exposes its QRCodeActivity host, while
 * the presenter loads, changes or deletes a PayResult.
 */
package vn.lordarel.cashiers.ui.qrcode.moredetail

import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashiers.ui.qrcode.QRCodeActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object QRCodeMoreDetailContract {
    interface View : MvpView {

        fun showProductList(listProduct: List<Any>)

        fun showAllDataPayResult(payResult: PayResult)

        fun showErrorDeleteOrder()

        fun handlerUIDeleteData()

        fun updateUiByResult(isShow : Boolean)

        fun updateUIFollowState(payResult: PayResult)

        fun getParent(): QRCodeActivity

        fun showDataInWebView()
    }

    /**
     * Each action takes the PayResult whose id keys the local record or the remote order.
     */
    abstract class Presenter : BasePresenter<View>() {

        abstract fun loadAllDataPayResult(payResult: PayResult)

        abstract fun sendChangePayment(payResult: PayResult, sendChangePayment: SendChangePayment)

        abstract fun deleteOrder(payResult: PayResult)
    }
}

/** The same host, read as a property (the fragment and its presenter use both forms). */
val QRCodeMoreDetailContract.View.parent: QRCodeActivity get() = getParent()

package vn.lordarel.cashiers.ui.qrcode.detail

import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashiers.ui.qrcode.QRCodeActivity
import vn.lordarel.cashiers.ui.qrcode.QRCodePresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object QRCodeDetailContract {
    interface View : MvpView {
        /**
         * cập nhật trạng thái thanh toán
         */
        fun updatePaymentStatus(isDone: Boolean)

        /**
         * hiện data thanh toán
         */
        fun showDataInWebView()

        /**
         *xử lý UI sau khi xóa dữ liệu
         */
        fun handlerUIDeleteData()

        /**
         *  hiển thị dialog lựa chọn
         */
        fun showDialogChooseActive(action: (Int, Account) -> Unit)

        /**
         *update UI theo dữ liệu PayResult
         */
        fun updateUIFollowState(payResult: PayResult)

        /**
         * Called when the remote order delete fails, so the local record is still there.
         */
        fun showErrorDeleteOrder()

        fun getParentPresenter(): QRCodePresenter
        fun getParent(): QRCodeActivity

    }

    /**
     * Each call runs its work off the main thread and reports back to View on the main thread.
     */
    abstract class Presenter : BasePresenter<View>() {

        /**
         * thực hiên thanh toán
         */
        abstract fun sendChangePayment(payResult: PayResult, sendChangePayment: SendChangePayment)

        abstract fun deletePayment(payResult: PayResult)

        /**
         * The action gets the same PayResult that was passed to updateUIFollowState, after its
         * order lines are filled with product images.
         */
        abstract fun loadAllDataPayResult(payResult: PayResult, action: (PayResult) -> Unit)

        /**
         * The local record is dropped only after the remote delete completes; on failure
         * showErrorDeleteOrder is called instead.
         */
        abstract fun deleteOrder(payResult: PayResult)


    }

}

/** The same host, read as a property (the fragment and its presenter use both forms). */
val QRCodeDetailContract.View.parent: QRCodeActivity get() = getParent()
val QRCodeDetailContract.View.parentPresenter: QRCodePresenter get() = getParentPresenter()

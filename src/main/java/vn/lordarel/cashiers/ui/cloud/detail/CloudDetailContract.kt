package vn.lordarel.cashiers.ui.cloud.detail

import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.ui.cloud.CloudActivity
import vn.lordarel.cashiers.ui.cloud.CloudPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

/**
 * Ties the cloud invoice detail screen to its presenter and the hosting CloudActivity.
 */
object CloudDetailContract {

    interface View : MvpView {

        val parent: CloudActivity

        val parentPresenter: CloudPresenter

        fun initView(paymentData : PaymentData)

        fun loadCloudDetail(listAny : List<Any>)

        /**
         * Receives the Boolean returned by the payment data delete.
         */
        fun handlerUIAfterDelete(isSuccess: Boolean)

    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun getCloudDetail(paymentData: PaymentData)

        abstract fun deleteItem(code: String)

    }

}

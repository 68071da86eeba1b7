/*
 * Defines how the cloud detail screen and its presenter talk. The presenter turns a PaymentData
 * into rows, or deletes by code, and answers through loadCloudDetail or handlerUIAfterDelete. The
 * view also exposes its host CloudActivity and that activity's CloudPresenter.
 */
package vn.lordarel.cashiers.ui.cloud.detail

import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.ui.cloud.CloudActivity
import vn.lordarel.cashiers.ui.cloud.CloudPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object CloudDetailContract {

    interface View : MvpView {

        fun getParent(): CloudActivity

        fun getParentPresenter(): CloudPresenter

        fun initView(paymentData : PaymentData)

        fun loadCloudDetail(listAny : List<Any>)

        /**
         * Receives the Boolean the data layer returned for the delete.
         */
        fun handlerUIAfterDelete(isSuccess: Boolean)

    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun getCloudDetail(paymentData: PaymentData)

        abstract fun deleteItem(code: String)

    }

}

/** The same host, read as a property (the fragment and its presenter use both forms). */
val CloudDetailContract.View.parent: CloudActivity get() = getParent()
val CloudDetailContract.View.parentPresenter: CloudPresenter get() = getParentPresenter()

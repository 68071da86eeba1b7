/*
 * Defines both sides of the table-split screen. View is what SplitActivity implements for loading
 * state, navigation, position selection, sending server events and toasts. Presenter is an
 * abstract BasePresenter over View whose operations take an old and a new table id and type.
 */
package vn.lordarel.cashiers.ui.splittable

import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object SplitContract {
    interface View: MvpView, ActivityView {
        val printServ: PrintService
        /**
         * Callers that omit the argument show the progress view.
         */
        fun displayLoading(isShow: Boolean = true)
        fun goSplitDetailFragment()
        fun goRoomGroupFragment()
        fun goParent(isTwice: Boolean = false)
        fun selectPosition(currentPosition: String)
        fun sendMessageNow(serverEvents: ServerEvents)
        fun showMessageSuccessful()
        fun showMessageError()
        fun showMessageNullProduct()
    }
    abstract class Presenter: BasePresenter<View>() {
        abstract fun handlerDataOffline(tableIdOld: Int, tableTypeOld: String, tableIdNew: Int, tableTypeNew: String)
        /**
         * Takes the same old and new table pair as handlerDataOffline, plus the ServerEvents to
         * act on.
         */
        abstract fun handlerDataPrinter(tableIdOld: Int, tableTypeOld: String, tableIdNew: Int, tableTypeNew: String,
                                        serverEvents: ServerEvents)
        abstract fun checkListBefore(): Boolean
    }
}

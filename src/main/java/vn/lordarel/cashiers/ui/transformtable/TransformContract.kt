/*
 * Declares the MVP contract for moving an order between tables. The View controls loading,
 * navigation, success messages and immediate ServerEvents sending, and it exposes a PrintService.
 * Each Presenter operation takes the old table's id and type followed by the new table's.
 */
package vn.lordarel.cashiers.ui.transformtable

import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object TransformContract {
    interface View : MvpView,ActivityView {
        val printServ: PrintService
        fun displayLoading(isShow : Boolean = true)
        fun goRoomGroupFragment()
        fun goParent()
        fun showMessageSuccessful()
        fun sendMessageNow(serverEvents: ServerEvents)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun sendDataTableProduct(tableIdOld : Int,tableTypeOld : String,tableIdNew : Int,tableTypeNew : String)
        /**
         * Unlike the other two operations, this one also receives the ServerEvents to act on.
         */
        abstract fun handlerDataPrinter(tableIdOld : Int,tableTypeOld : String,tableIdNew : Int,tableTypeNew : String,serverEvents: ServerEvents)
        abstract fun handlerDataOffline(tableIdOld : Int,tableTypeOld : String,tableIdNew : Int,tableTypeNew : String)
    }
}

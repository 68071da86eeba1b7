/*
 * Declares the contract for the detail screen of a single table (room). The screen can delete or
 * save that room and report progress, connectivity problems and errors.
 */
package vn.lordarel.cashiers.ui.mapsetting.detail

import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.ui.mapsetting.MapSettingActivity
import vn.lordarel.cashiers.ui.mapsetting.MapSettingPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object MapTableDetailContract {

    interface View : MvpView {
        fun showDialogProgress(isShow : Boolean)
        fun showMessageHandlerDataError()
        fun showMessageCheckInternet()
        fun showMessageHandlerDeleteDataError(roomName: String)

        fun setTablePosition(mapPositionX: Int, mapPositionY: Int)
        fun handlerDoneAction()
        /**
         * The detail presenter reaches the hosting activity through these, for example to show a
         * toast on error.
         */
        val parentPresenter: MapSettingPresenter
        val parent: MapSettingActivity
    }

    abstract class Presenter : BasePresenter<View>() {
        /**
         * The callback receives false when the delete fails.
         */
        abstract fun deleteRoom(room: Room, doAction: (deleted : Boolean) ->Unit)
        abstract fun addOrUpdateRoom(room: Room, doAction: () ->Unit)

    }

}

/*
 * Declares what a room-object detail view must offer its presenter, including its parent
 * map-setting activity and presenter, plus an abstract presenter bound to that view.
 */
package vn.lordarel.cashiers.ui.mapsetting.roomObject

import vn.lordarel.cashiers.ui.mapsetting.MapSettingActivity
import vn.lordarel.cashiers.ui.mapsetting.MapSettingPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object RoomObjectDetailContract {
    interface View : MvpView {
        fun showDialogProgress(isShow:Boolean)
        fun handlerDoneAction()
        fun showMessageHandlerDeleteDataError(roomName:String)
        fun showMessageCheckInternet()
        fun setTablePosition(mapPositionX: Int, mapPositionY: Int)
        val parentPresenter: MapSettingPresenter
        fun showMessageHandlerDataError()
        val parent:MapSettingActivity
    }

    /**
     * Adds no members; all behaviour comes from BasePresenter typed to this View.
     */
    abstract class Presenter : BasePresenter<View>()


}

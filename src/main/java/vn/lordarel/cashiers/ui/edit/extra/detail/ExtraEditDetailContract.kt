/*
 * Declares the contract between the extra detail editing screen and its presenter: the view
 * exposes its host activity, that activity's presenter and display and message hooks, while the
 * presenter saves or deletes an extra.
 */
package vn.lordarel.cashiers.ui.edit.extra.detail

import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditActivity
import vn.lordarel.cashiers.ui.edit.extra.ExtraEditPresenter
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ExtraEditDetailContract {
    interface View : MvpView {
        val parent: ExtraEditActivity
        val parentPresenter: ExtraEditPresenter
        fun displayButton(typeScreen: Int)
        fun displayUITypeAction()
        fun handlerDoneAction()
        fun updateNewExtra(extra: Extra)
        fun showMessageHandlerDeleteDataError(extraName : String)
        fun showMessageHandlerDataError()
        fun showMessageCheckInternet()
        fun showDialogProgress(isShow: Boolean)
    }

    /**
     * Both operations return nothing and report their outcome only through the doAction callback.
     */
    abstract class Presenter : BasePresenter<View>() {
        abstract fun addOrUpdateExtra(extra: Extra, doAction: (Extra) -> Unit)
        abstract fun deleteExtra(extra: Extra, doAction: (success : Boolean) -> Unit)
    }
}

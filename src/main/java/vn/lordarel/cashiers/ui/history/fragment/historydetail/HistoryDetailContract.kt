package vn.lordarel.cashiers.ui.history.fragment.historydetail

import vn.lordarel.cashiers.ui.history.HistoryReturnProductActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

/**
 * Contract for the history detail screen; the view must be hosted by HistoryReturnProductActivity.
 */
object HistoryDetailContract {
    interface View : MvpView {
        fun getParent(): HistoryReturnProductActivity
    }

    abstract class Presenter : BasePresenter<View>()
}

/** The same host, read as a property (the fragment and its presenter use both forms). */
val HistoryDetailContract.View.parent: HistoryReturnProductActivity get() = getParent()

/*
 * Pairs the history screen's view methods, which HistoryReturnProductActivity implements, with an
 * abstract presenter bound to that view type through BasePresenter; the presenter declares no
 * members of its own.
 */
package vn.lordarel.cashiers.ui.history

import android.os.Bundle
import vn.lordarel.cashiers.data.model.HistoryResult
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

class HistoryReturnProductContract {

    interface View: MvpView {
        fun goToHistoryReturnProductOverAllFragment(bundle: Bundle)
        fun insertHistoryDetailFragment(historyResult: HistoryResult)
        fun showUpdateData(isSuccess: Boolean)
    }

    abstract class Presenter : BasePresenter<HistoryReturnProductContract.View>()
}

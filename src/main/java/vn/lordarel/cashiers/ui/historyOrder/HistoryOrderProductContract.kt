/*
 * Lists the calls the order-history activity offers: showing the list fragment, showing the detail
 * for one ServeHistory, and reporting whether an update succeeded.
 */
package vn.lordarel.cashiers.ui.historyOrder

import android.os.Bundle
import vn.lordarel.cashiers.data.model.ServeHistory
import vn.lordarel.cashierspos365.ui.basic.MvpView

object HistoryOrderProductContract {
    interface View : MvpView {
        fun goToHistoryReturnProductOverAllFragment(bundle: Bundle)
        fun insertHistoryDetailFragment(serveHistory: ServeHistory)
        fun showUpdateData(isSuccess: Boolean)
    }

}

/*
 * Contract between the chart screen and its presenter: the presenter drives loading, and the view
 * renders results and toggles progress indicators.
 */
package vn.lordarel.cashiers.ui.main.fragment.chart

import vn.lordarel.cashiers.data.model.Chart
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

object ChartContract {

    interface View : MvpView {

        fun showChart(result: Chart)

        fun showChartEmpty(isFirst: Boolean)

        fun updateUiByResult(isNotResult: Boolean = true, isFirst: Boolean)

        /**
         * isLoadFirst chooses between the full-screen loader and the pull-to-refresh spinner.
         */
        fun displayProgress(isLoadFirst: Boolean, isShow: Boolean)

        fun displayProgressLoading(isShow: Boolean = true)

        fun displayRefreshing(isShow: Boolean = false)

    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun loadChart(isLoadFirst: Boolean = true, filter: String = "")

    }

}

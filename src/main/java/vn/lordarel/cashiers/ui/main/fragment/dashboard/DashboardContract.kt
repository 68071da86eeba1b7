/*
 * Sets the dashboard's presenter–view contract: the presenter's methods request totals, chart data
 * and popular products for a period given by a time string, and the view draws each result through
 * the matching show method.
 */
package vn.lordarel.cashiers.ui.main.fragment.dashboard

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import vn.lordarel.cashiers.data.model.Overall
import vn.lordarel.cashiers.data.model.PopularProduct
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashierspos365.ui.basic.BasePresenter
import vn.lordarel.cashierspos365.ui.basic.MvpView

 object DashboardContract {

    interface View : MvpView {
        fun showSaleResult(overAll: Overall)
        fun getParent(): MainActivity
        fun showTotal(totalRevenue: Double)
        fun showBarChart(listTime: List<String>,listRevenue: List<BarEntry>)
        fun showPieChart(listPieEntry: List<PieEntry>)
        fun showPopularProduct(listProduct: List<PopularProduct>)
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun getDashboard()
        /**
         * The start and end dates are nullable, so callers may pass only the time string.
         */
        abstract fun getTotalRevenue(time:String,startDate:String?,endDate:String?)
        abstract fun getDataBarChart(time:String,startDate:String?,endDate:String?)
        abstract fun getDataPieChart(time:String,startDate:String?,endDate:String?)
        /**
         * Unlike the other loaders, this one takes no date range.
         */
        abstract fun loadPopularSale(time:String)
    }

}

// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_dashboard.
package kotlinx.android.synthetic.main.fragment_dashboard.view

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

val View.rcv_BestSale: BaseRecycleView get() = findViewById<BaseRecycleView>(R.id.rcv_BestSale)
val View.tv_Revenue: TextView get() = findViewById<TextView>(R.id.tv_Revenue)
val View.tvRevenueByBranch: TextView? get() = findViewById<TextView>(R.id.tvRevenueByBranch)
val View.btn_FilterRevenue: Button get() = findViewById<Button>(R.id.btn_FilterRevenue)
val View.btn_FilterBestSale: Button get() = findViewById<Button>(R.id.btn_FilterBestSale)
val View.btnFilterRevenueByBranch: Button? get() = findViewById<Button>(R.id.btnFilterRevenueByBranch)
val View.tv_NumberUsingTable: TextView get() = findViewById<TextView>(R.id.tv_NumberUsingTable)
val View.tv_NumberOrder: TextView get() = findViewById<TextView>(R.id.tv_NumberOrder)
val View.tv_NumberReturnValue: TextView get() = findViewById<TextView>(R.id.tv_NumberReturnValue)
val View.tv_NumberCancel: TextView get() = findViewById<TextView>(R.id.tv_NumberCancel)
val View.tv_NumberRevenue: TextView get() = findViewById<TextView>(R.id.tv_NumberRevenue)
val View.tv_NumberCast: TextView get() = findViewById<TextView>(R.id.tv_NumberCast)
val View.tv_NumberOtherPayMethod: TextView get() = findViewById<TextView>(R.id.tv_NumberOtherPayMethod)
val View.tv_NumberDebit: TextView get() = findViewById<TextView>(R.id.tv_NumberDebit)
val View.tv_TitleRevenue: TextView get() = findViewById<TextView>(R.id.tv_TitleRevenue)
val View.tv_TotalRevenue: TextView get() = findViewById<TextView>(R.id.tv_TotalRevenue)
val View.chartRevenue: BarChart get() = findViewById<BarChart>(R.id.chartRevenue)
val View.chartBranch: PieChart get() = findViewById<PieChart>(R.id.chartBranch)

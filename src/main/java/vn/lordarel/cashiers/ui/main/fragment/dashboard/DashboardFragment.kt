/*
 * Runs a dashboard screen that shows summary figures, best-selling products, a revenue bar chart
 * with its total, and a per-branch pie chart. On creation it injects its dependencies, attaches
 * itself to the presenter, and requests every section with the seven-day filter. The show* methods
 * of DashboardContract.View write the results into text views, the product adapter and the two
 * charts. Each of the three filter buttons keeps its own triple of filter key, start date and end
 * date in a closure. showDialogFilter edits a copy of that triple and hands it back, and then the
 * button label is updated and the matching presenter request is sent again.
 */
package vn.lordarel.cashiers.ui.main.fragment.dashboard

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.archit.calendardaterangepicker.customviews.CalendarListener
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import java.util.Calendar
import java.util.Date
import java.util.Random

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_dashboard.view.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Overall
import vn.lordarel.cashiers.data.model.PopularProduct
import vn.lordarel.cashiers.data.model.XAxisFormatter
import vn.lordarel.cashiers.ui.custom.radioGroup.FlexBoxRadioGroup
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.ui.main.adapter.PopularSaleAdapter
import vn.lordarel.cashiers.util.extension.convertToCalendar
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class DashboardFragment : BaseFragment(), DashboardContract.View {
    @Inject
    lateinit var presenter: DashboardPresenter

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var adapter: PopularSaleAdapter

    /**
     * Loaded on first use in createVariableView, after the host activity is reachable. The same
     * animation is replayed each time showPopularProduct reschedules it.
     */
    private val layoutAnimation by lazy {
        AnimationUtils.loadLayoutAnimation(
            getParent(),
            R.anim.zlayout_slide_to_right
        )
    }

    /**
     * Holds four theme colours, set in createVariableView. showBarChart and showPieChart read it,
     * so they must not run before that or the lateinit access throws.
     */
    private lateinit var listColorsDefault: List<Int>
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Injection has to come first because presenter is injected here. attachView is paired
        // with detachView in onDestroyView.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_dashboard, container, false)

    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {


        listColorsDefault = listOf(
            resources.getColor(R.color.primaryColor),
            resources.getColor(R.color.pinkish_red),
            resources.getColor(R.color.greenish_teal),
            resources.getColor(R.color.tertiaryColor)
        )

        // Inside run, a bare adapter would mean the RecyclerView's own property, so the injected
        // field is reached through this@DashboardFragment.
        requireView().rcv_BestSale.run {
            adapter = this@DashboardFragment.adapter.setAdapter()
            initLinearLayoutManager(LinearLayoutManager.HORIZONTAL, false)
            setLayoutAnimation(layoutAnimation)
        }


        // The stored currency unit picks the suffix: "đ" gives "(VND)", "$" gives "(USD)", and an
        // empty unit gives none. Any other value leaves the layout's text unchanged.
        when (preferencesHelper.getCurrencyUnit()) {
            "đ" -> requireView().tv_Revenue.text = String.format(getString(R.string.doanh_thu), "(VND)")
            "$" -> requireView().tv_Revenue.text = String.format(getString(R.string.doanh_thu), "(USD)")
            "" -> requireView().tv_Revenue.text = String.format(getString(R.string.doanh_thu), "")
        }


        // The synthetic view is nullable here, so when it is absent the label is simply skipped.
        requireView().tvRevenueByBranch?.text = "${getString(R.string.doanh_thu_theo_chi_nhanh)} (%)"
        // These are local variables captured by the click lambdas, one per section. Each starts as
        // SEVEN_DAY with no dates, which matches the first loads in createVariableNormal. They are
        // reset whenever this method runs again.
        var filterRevenue: Triple<String, Date?, Date?> = Triple(SEVEN_DAY, null, null)
        var filterBestSale: Triple<String, Date?, Date?> = Triple(SEVEN_DAY, null, null)
        var filterRevenueByBranch: Triple<String, Date?, Date?> = Triple(SEVEN_DAY, null, null)


        // The revenue filter drives two requests with the same key and dates, so the bar chart and
        // the total always describe the same period. Preset filters carry null dates, and those
        // pass through the ?. calls as null.
        requireView().btn_FilterRevenue.setOnClickListener {

            showDialogFilter(filterRevenue) { triple ->
                filterRevenue = triple

                // CUSTOM and any unknown key fall into else and show the custom-choice label.
                when (filterRevenue.first) {
                    TODAY -> {
                        requireView().btn_FilterRevenue.text = getString(R.string.hom_nay)
                    }
                    YESTERDAY -> {
                        requireView().btn_FilterRevenue.text = getString(R.string.hom_qua)
                    }
                    SEVEN_DAY -> {
                        requireView().btn_FilterRevenue.text = getString(R.string.bay_ngay_truoc)
                    }
                    else -> {
                        requireView().btn_FilterRevenue.text = getString(R.string.tuy_chon)
                    }
                }

                presenter.getDataBarChart(
                    filterRevenue.first,
                    filterRevenue.second?.convertToTimeZone(),
                    filterRevenue.third?.convertToTimeZone()
                )
                presenter.getTotalRevenue(
                    filterRevenue.first,
                    filterRevenue.second?.convertToTimeZone(),
                    filterRevenue.third?.convertToTimeZone()
                )


            }

        }


        requireView().btn_FilterBestSale.setOnClickListener {
            // true hides the calendar, so only the preset periods can be chosen. Only the key
            // reaches loadPopularSale, and the dates are not sent.
            showDialogFilter(filterBestSale, true) { triple ->
                filterBestSale = triple


                when (filterBestSale.first) {
                    TODAY -> {
                        requireView().btn_FilterBestSale.text = getString(R.string.hom_nay)
                    }
                    YESTERDAY -> {
                        requireView().btn_FilterBestSale.text = getString(R.string.hom_qua)
                    }
                    SEVEN_DAY -> {
                        requireView().btn_FilterBestSale.text = getString(R.string.bay_ngay_truoc)
                    }
                    else -> {
                        requireView().btn_FilterBestSale.text = getString(R.string.tuy_chon)
                    }
                }

                presenter.loadPopularSale(filterBestSale.first)

            }
        }


        // The button is nullable like tvRevenueByBranch, so without it no pie-chart filter can be
        // opened.
        requireView().btnFilterRevenueByBranch?.setOnClickListener {
            showDialogFilter(filterRevenueByBranch) { triple ->
                filterRevenueByBranch = triple

                when (filterRevenueByBranch.first) {
                    TODAY -> {
                        requireView().btnFilterRevenueByBranch?.text = getString(R.string.hom_nay)
                    }
                    YESTERDAY -> {
                        requireView().btnFilterRevenueByBranch?.text = getString(R.string.hom_qua)
                    }
                    SEVEN_DAY -> {
                        requireView().btnFilterRevenueByBranch?.text = getString(R.string.bay_ngay_truoc)
                    }
                    else -> {
                        requireView().btnFilterRevenueByBranch?.text = getString(R.string.tuy_chon)
                    }
                }
                presenter.getDataPieChart(
                    filterRevenueByBranch.first,
                    filterRevenueByBranch.second?.convertToTimeZone(),
                    filterRevenueByBranch.third?.convertToTimeZone()
                )
            }
        }
    }

    /**
     * Works on local copies of the incoming triple, so closing the dialog leaves the caller's
     * filter as it was. actionFilter runs only from the apply button. For example, with SEVEN_DAY
     * selected, tapping one date and then applying returns (CUSTOM, that date, same day 23:59:59).
     */
    internal fun showDialogFilter(
        filter: Triple<String, Date?, Date?>,
        isProductFilter: Boolean = false,
        actionFilter: (Triple<String, Date?, Date?>) -> Unit
    ) {
        val dialog = MaterialDialog(getParent())
            .customView(
                R.layout.dialog_filter_dashboard,
                null,
                true,
                true
            ).cornerRadius(20f)

        // Closing only dismisses the dialog and never calls actionFilter.
        dialog.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btn_Close_Dialog).setOnClickListener {
            dialog.dismiss()
        }

        val group = dialog.view.findViewById<FlexBoxRadioGroup>(R.id.radioGroup)
        val cbxToday = dialog.view.findViewById<RadioButton>(R.id.rdnToday)
        val cbxYesterday = dialog.view.findViewById<RadioButton>(R.id.rdnYesterday)
        val cbx7days = dialog.view.findViewById<RadioButton>(R.id.rdnSevenDay)
        val calendarView = dialog.view.findViewById<DateRangeCalendarView>(R.id.calendar_View)
        val applyButton = dialog.view.findViewById<Button>(R.id.btn_ApplyFilter)
        // These three copies are the dialog's working state. The radio, calendar and apply
        // listeners all read and write them.
        var stringFilter: String = filter.first
        var startDateFilter: Date? = filter.second
        var endDateFilter: Date? = filter.third

        // false while the radio group is cleared from the calendar, so the selected range is kept
        var isChange = true
        // The calendar and its title are hidden together for the product filter.
        calendarView.visibility = if (isProductFilter) View.GONE else View.VISIBLE

        val titleChooseDate = dialog.findViewById<TextView>(R.id.tv_Title_choose_date)
        titleChooseDate.visibility = if (isProductFilter) View.GONE else View.VISIBLE





        // Preselects the control matching the incoming filter. For CUSTOM, the radio group is
        // cleared and the stored range is restored on the calendar, and the casts need both dates
        // to be non-null in that case.
        when (stringFilter) {
            TODAY -> {
                cbxToday.isChecked = true
            }

            SEVEN_DAY -> {
                cbx7days.isChecked = true

            }
            YESTERDAY -> {
                cbxYesterday.isChecked = true

            }
            CUSTOM -> {
                group.check(0)
                calendarView.setSelectedDateRange((startDateFilter as Date).convertToCalendar(), (endDateFilter as Date).convertToCalendar())

            }
        }

        // Choosing a preset always drops the custom dates. The calendar selection is cleared only
        // while isChange is true.
        group.setOnCheckedChangeListener(object : FlexBoxRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: FlexBoxRadioGroup, checkedId: Int) {

                when (checkedId) {

                    com.vnpt.posio365.R.id.rdnToday -> {
                        stringFilter = TODAY
                        startDateFilter = null
                        endDateFilter = null
                        if (isChange) {
                            calendarView.setSelectedDateRange(null, null)
                        }


                    }
                    com.vnpt.posio365.R.id.rdnSevenDay -> {
                        stringFilter = SEVEN_DAY
                        startDateFilter = null
                        endDateFilter = null
                        if (isChange) {

                            calendarView.setSelectedDateRange(null, null)
                        }
                    }
                    com.vnpt.posio365.R.id.rdnYesterday -> {
                        stringFilter = YESTERDAY
                        startDateFilter = null
                        endDateFilter = null
                        if (isChange) {
                            calendarView.setSelectedDateRange(null, null)
                        }
                    }
                }
            }

        })

        // Date(0) is the epoch, so any past day up to now can be selected and future days cannot.
        val date = Calendar.getInstance()
        date.time = Date(0)
        calendarView.setSelectableDateRange(date, Calendar.getInstance())
        calendarView.setCalendarListener(object : CalendarListener {
            // The start is kept as the calendar gives it. The end is moved to 23:59:59 of its day
            // so the whole last day falls inside the range, for example picking the 3rd to the 5th
            // gives an end of the 5th at 23:59:59.
            override fun onDateRangeSelected(startDate: Calendar, endDate: Calendar) {
                startDateFilter = startDate.time
                endDate[Calendar.HOUR_OF_DAY] = 23
                endDate[Calendar.MINUTE] = 59
                endDate[Calendar.SECOND] = 59
                endDate.set(Calendar.MILLISECOND, 59)
                endDateFilter = endDate.time
            }

            // A first tap alone already forms a one-day CUSTOM range. isChange is switched off
            // only around group.check(0).
            override fun onFirstDateSelected(startDate: Calendar) {
                isChange = false
                group.check(0)

                isChange = true

                // Captured before the fields below are changed, because Calendar.getTime returns a
                // new Date. The start therefore keeps its own time, and the end becomes the same
                // day at 23:59:59.
                startDateFilter = startDate.time
                startDate[Calendar.HOUR_OF_DAY] = 23
                startDate[Calendar.MINUTE] = 59
                startDate[Calendar.SECOND] = 59
                startDate.set(Calendar.MILLISECOND, 59)
                endDateFilter = startDate.time
                stringFilter = CUSTOM
            }
        })



        // Hands back whatever the radio and calendar listeners last stored, then closes.
        applyButton.setOnClickListener {
            actionFilter.invoke(Triple(stringFilter, startDateFilter, endDateFilter))

            dialog.dismiss()
        }


        // The dialog is stored on the host activity and then shown through it.
        getParent().setMaterialDialog(dialog)
        getParent().getMaterialDialog()?.show()
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    /**
     * The first loads all use the seven-day preset, and "7days" equals SEVEN_DAY. The pie chart is
     * requested only from the first lambda of handlerMultiUIwh960, and the second lambda does
     * nothing.
     */
    override fun createVariableNormal(savedInstanceState: Bundle?) {
        presenter.getDashboard()
        presenter.loadPopularSale(SEVEN_DAY)
        presenter.getDataBarChart("7days", null, null)
        presenter.getTotalRevenue("7days", null, null)

        getParent().handlerMultiUIwh960({
            presenter.getDataPieChart(SEVEN_DAY, null, null)
        }, {

        })
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    /**
     * The tables figure is shown as table/tableCount, and every number goes through
     * formatPriceTimeDescription.
     */
    override fun showSaleResult(overAll: Overall) {
        requireView().tv_NumberUsingTable.text =
            overAll.table.formatPriceTimeDescription() + "/" + overAll.tableCount.formatPriceTimeDescription()
        requireView().tv_NumberOrder.text = overAll.orders.formatPriceTimeDescription()
        requireView().tv_NumberReturnValue.text = overAll.returnX.formatPriceTimeDescription()
        requireView().tv_NumberCancel.text = overAll.returnCount.formatPriceTimeDescription()
        requireView().tv_NumberRevenue.text = overAll.revenue.formatPriceTimeDescription()
        requireView().tv_NumberCast.text = overAll.cash.formatPriceTimeDescription()
        requireView().tv_NumberOtherPayMethod.text = overAll.other.formatPriceTimeDescription()
        requireView().tv_NumberDebit.text = overAll.debt.formatPriceTimeDescription()

        // Uses the same currency mapping as the revenue label in createVariableView, but appends
        // the suffix directly.
        when (preferencesHelper.getCurrencyUnit()) {
            "đ" -> requireView().tv_TitleRevenue.text = getString(R.string.doanh_thu) + " (VND)"
            "$" -> requireView().tv_TitleRevenue.text = getString(R.string.doanh_thu) + " (USD)"
            "" -> requireView().tv_TitleRevenue.text = getString(R.string.doanh_thu) + ""
        }

    }

    override fun showPopularProduct(listProduct: List<PopularProduct>) {
        // A mutable copy is passed, so the caller's list is not shared with the adapter. The
        // layout animation replays on every refresh.
        adapter.setList(listProduct.toMutableList())
        requireView().rcv_BestSale.scheduleLayoutAnimation()
    }

    /**
     * The data set is named after the branch only when there is exactly one. stackLabels gets one
     * label per branch in presenter.listBranch order.
     */
    override fun showBarChart(listTime: List<String>, listRevenue: List<BarEntry>) {
        val labelDataSet = if (presenter.listBranch.size == 1) {
            presenter.listBranch.first().name
        } else ""
        val listDataSet = BarDataSet(listRevenue, labelDataSet)
        listDataSet.stackLabels = presenter.listBranch.map { branch ->
            branch.name
        }.toTypedArray()


        val listSet: MutableList<IBarDataSet> = mutableListOf(listDataSet)

        val data = BarData(listSet)
        requireView().chartRevenue.xAxis.valueFormatter = XAxisFormatter(listTime)
        requireView().chartRevenue.data = data

        val random = Random()
        val listColors = arrayListOf<Int>()
        // Builds one colour per branch. With 6 branches, the four defaults are followed by 2
        // random opaque colours. With 2 branches, only the first two defaults are used. Random
        // colours change on every call.
        if (presenter.listBranch.size >= listColorsDefault.size) {
            listColors.addAll(listColorsDefault)
            for (i in 0 until (presenter.listBranch.size - listColorsDefault.size)) {
                listColors.add(Color.argb(255, random.nextInt(255), random.nextInt(255), random.nextInt(255)))
            }

        } else {
            for (i in 0 until (presenter.listBranch.size)) {
                listColors.add(listColorsDefault[i])
            }
        }


        listDataSet.colors = listColors
        listDataSet.valueTypeface = ResourcesCompat.getFont(getParent(), R.font.montserrat_medium)
        listDataSet.setDrawValues(false)

        // The data is assigned again after the colour and bar-width changes, and then the chart is
        // animated.
        data.barWidth = 0.2f
        requireView().chartRevenue.data = data
        requireView().chartRevenue.animateY(1000)
        requireView().chartRevenue.xAxis.setDrawGridLines(false)
        requireView().chartRevenue.xAxis.axisMinimum = 0.0f
        requireView().chartRevenue.xAxis.position = XAxis.XAxisPosition.BOTTOM
        requireView().chartRevenue.xAxis.isGranularityEnabled = true
        requireView().chartRevenue.xAxis.granularity = 1.0f
        requireView().chartRevenue.xAxis.typeface = ResourcesCompat.getFont(getParent(), R.font.montserrat_medium)
        requireView().chartRevenue.axisLeft.setDrawZeroLine(true)
        requireView().chartRevenue.axisLeft.valueFormatter = LargeValueFormatter()
        requireView().chartRevenue.axisLeft.axisMinimum = 0.0f

        requireView().chartRevenue.axisRight.setDrawGridLines(false)
        requireView().chartRevenue.axisRight.setDrawLabels(false)
        requireView().chartRevenue.axisRight.setDrawAxisLine(false)
        requireView().chartRevenue.setNoDataText(getString(R.string.khong_co_du_lieu))
        requireView().chartRevenue.description = null
        // Bar values are drawn only while a bar is highlighted and are hidden again when the
        // selection clears.
        requireView().chartRevenue.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                listDataSet.setDrawValues(false)
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                listDataSet.setDrawValues(true)
            }

        })
        requireView().chartRevenue.invalidate()
    }

    /**
     * The tong_ffs format takes the currency code first and then the formatted total. An unknown
     * unit leaves the text unchanged.
     */
    override fun showTotal(totalRevenue: Double) {
        when (preferencesHelper.getCurrencyUnit()) {
            "đ" -> requireView().tv_TotalRevenue.text = String.format(getString(R.string.tong_ffs), "VND", totalRevenue.numberFormat())
            "$" -> requireView().tv_TotalRevenue.text = String.format(getString(R.string.tong_ffs), "USD", totalRevenue.numberFormat())
            "" -> requireView().tv_TotalRevenue.text = String.format(getString(R.string.tong_ffs), "", totalRevenue.numberFormat())
        }
    }

    /**
     * The view is detached here, in onDestroyView, pairing the attach done in setLayout.
     */
    override fun onDestroyView() {
        // Detaching before super keeps the presenter from holding this view once its views are
        // gone.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun getParent(): MainActivity {
        // Throws ClassCastException if the host activity is not a MainActivity.
        return baseActivity as MainActivity
    }

    /**
     * Colours start with the four defaults and then add one random colour per entry, so there are
     * always more colours than slices. For example, 3 entries give 7 colours, and the slices use
     * the first three defaults.
     */
    override fun showPieChart(listPieEntry: List<PieEntry>) {
        val random = Random()
        val listColors = listColorsDefault.toMutableList()
        for (i in 0 until listPieEntry.size) {
            listColors.add(Color.argb(255, random.nextInt(255), random.nextInt(255), random.nextInt(255)))
        }
        val dataSet = PieDataSet(listPieEntry, null)
        dataSet.colors = listColors
        dataSet.setDrawValues(false)
        dataSet.valueTypeface = ResourcesCompat.getFont(getParent(), R.font.montserrat_medium)
        val data = PieData(dataSet)

        // PercentFormatter together with setUsePercentValues(true) shows each slice as its share
        // of the total.
        data.dataSet.valueFormatter = PercentFormatter(requireView().chartBranch)
        requireView().chartBranch.description = null
        requireView().chartBranch.animateXY(1000, 1000, Easing.EaseInOutCirc)
        requireView().chartBranch.data = data
        requireView().chartBranch.setNoDataText(getString(R.string.khong_co_du_lieu))
        requireView().chartBranch.setDrawEntryLabels(false)
        requireView().chartBranch.setEntryLabelTypeface(ResourcesCompat.getFont(getParent(), R.font.montserrat_medium))
        requireView().chartBranch.setUsePercentValues(true)
        requireView().chartBranch.isDrawHoleEnabled = false

        requireView().chartBranch.invalidate()
        // Like the bar chart, slice values appear only while a slice is selected.
        requireView().chartBranch.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onNothingSelected() {
                dataSet.setDrawValues(false)
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                dataSet.setDrawValues(true)
            }

        })
    }

    /**
     * These are the filter keys stored in the triples and sent to the presenter. CUSTOM is the
     * only key that comes with dates.
     */
    companion object {
        const val TODAY = "today"
        const val YESTERDAY = "yesterday"
        const val SEVEN_DAY = "7days"
        const val CUSTOM = "custom"
    }
}

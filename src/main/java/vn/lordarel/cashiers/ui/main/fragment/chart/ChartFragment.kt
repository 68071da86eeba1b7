/*
 * Renders chart markup from the presenter as an HTML page inside a WebView, with pull-to-refresh
 * and a menu of date filters. Each load blanks the WebView and then calls loadChart. The presenter
 * answers through showChart or showChartEmpty, updateUiByResult and displayProgress. The initial
 * load and the menu filters pass isLoadFirst true and get the full-screen progress view, while a
 * swipe passes false and gets the swipe spinner.
 */
package vn.lordarel.cashiers.ui.main.fragment.chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_chart.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Chart
import vn.lordarel.cashiers.ui.main.MainActivity
import vn.lordarel.cashiers.util.extension.filterDate
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class ChartFragment : BaseFragment(), ChartContract.View {

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    @Inject
    lateinit var presenter: ChartPresenter

    private var mFilter: String = ""
    private var mMenuType = ""

    /**
     * Injection must come before attachView because presenter is a lateinit field filled by
     * inject, so reading it first would throw.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {

        baseActivity.activityComponent.inject(this)

        presenter.attachView(this)

        val view = inflater.inflate(R.layout.fragment_chart, container, false)

        return view

    }

    override fun createVariableView(view: android.view.View?, savedInstanceState: Bundle?) {

        val displayMetrics = resources.displayMetrics
        val width: Float = displayMetrics.widthPixels.toFloat()
        // Screen width in density-independent pixels is used as the WebView's initial scale
        // percent; for example, 1080 px at density 3.0 gives 360.
        val scale: Float = (width / displayMetrics.density)
        val intScale: Int = scale.toInt()

        htmlView.setInitialScale(intScale)

        // A swipe hides the date range layout and reloads with isLoadFirst false, so the swipe
        // spinner shows, and with the default empty filter.
        swipeContainer.setOnRefreshListener {

            (baseActivity as MainActivity).displayLayoutDateFromTo(false)

            resetEndless()

            presenter.loadChart(false)

            mMenuType = ""

        }

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

        setHasOptionsMenu(true)

        resetEndless()

        presenter.loadChart(isLoadFirst = true)

        mMenuType = ""

    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableStart(bundle: Bundle) {

    }

    /**
     * Inflates the menu resource named invoice, whose item ids are dispatched in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu,inflater)
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.invoice, menu)
    }

    /**
     * Handled items return true to consume the event, and other ids fall through to the
     * superclass. The casts assume the host is MainActivity and throw ClassCastException
     * otherwise.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.filterAll -> {

                (baseActivity as MainActivity).displayLayoutDateFromTo(false)

                filter("")

                mMenuType = ""

                true
            }

            // Only reveals the date range layout and records the label; unlike the other items, it
            // starts no load.
            R.id.filterAnother -> {

                (baseActivity as MainActivity).displayLayoutDateFromTo(true)

                mMenuType = resources.getString(R.string.lua_chon_khac)

                true
            }

            // Preset ranges hide the date layout and load with the string that filterDate returns
            // for the given key.
            R.id.filterToday -> {

                (baseActivity as MainActivity).displayLayoutDateFromTo(false)

                filter(filterDate("today"))

                mMenuType =  resources.getString(R.string.hom_nay)

                true
            }

            R.id.filterYesterday -> {

                (baseActivity as MainActivity).displayLayoutDateFromTo(false)

                filter(filterDate("yesterday"))

                mMenuType =   resources.getString(R.string.hom_qua)

                true
            }

            R.id.filterSevenDay -> {

                (baseActivity as MainActivity).displayLayoutDateFromTo(false)

                filter(filterDate("7days"))

                mMenuType =  resources.getString(R.string.bay_ngay_truoc)

                true
            }

            R.id.filterMonth -> {

                (baseActivity as MainActivity).displayLayoutDateFromTo(false)

                filter(filterDate("month"))

                mMenuType =  resources.getString(R.string.thang_nay)

                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Detaching before super disposes pending requests, so their callbacks do not reach a
     * destroyed view.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Wraps the result's styles and markup into a full HTML page, giving the sheet class auto side
     * margins.
     */
    override fun showChart(result: Chart) {

        var html: String = """
            <!DOCTYPE html>
            <html lang="en">
            <head>
                <meta charset="UTF-8">
	            <title>Document</title>
                <style>
                    .sheet {
                        margin:0 auto;
                    }
                    ${result.pageStyles}
                </style>
            </head>
            <body>
                ${result.pageContent}
            </body>
            </html>
        """

        // loadDataWithBaseURL takes the markup as-is, so no URL encoding is applied to it.
        htmlView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)

    }

    /**
     * An empty result only blanks the WebView; updateUiByResult shows the no-result image
     * separately.
     */
    override fun showChartEmpty(isFirst: Boolean) {
        resetEndless()
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {

        imageDataNotResult.visibility = if (isNotResult) android.view.View.VISIBLE else android.view.View.GONE

    }

    override fun displayProgress(isLoadFirst: Boolean, isShow: Boolean) {

        if (isLoadFirst) {
            displayProgressLoading(isShow)
        } else {
            displayRefreshing(isShow)
        }

    }

    override fun displayProgressLoading(isShow: Boolean) {

        progressLoading.visibility = if (isShow) View.VISIBLE else View.GONE

    }

    override fun displayRefreshing(isShow: Boolean) {

        swipeContainer.isRefreshing = isShow

    }

    /**
     * Stores the filter, blanks the current chart and reloads with the full-screen progress view.
     */
    fun filter(filter: String) {
        mFilter = filter

        resetEndless()

        presenter.loadChart(isLoadFirst = true,filter = filter)

    }

    /**
     * Loads an empty document into the WebView, clearing whatever chart was shown before a new
     * load.
     */
    private fun resetEndless() {

        htmlView.loadData("", "text/html; charset=UTF-8", null)

    }

}

/*
 * Shows a paged list of invoices and opens the tapped invoice's detail in the host
 * InvoiceActivity. The presenter does the loading and calls back into showInvoice,
 * showInvoiceEmpty, updateUiByResult and showTotalItem. Scrolling reaches loadNextPage, which adds
 * a LoadMore placeholder and requests the next page, using the count of Result items as the
 * offset. The filter dialog builds a query string of status and date clauses. That string is kept
 * in mFilter and reused for refreshes and later pages. setLayout injects the dependencies and
 * attaches the view, so the injected members are usable only after it has run.
 */
package vn.lordarel.cashiers.ui.invoice.fragment.invoiceListFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_invoice_list.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Result
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.invoice.InvoiceActivity
import vn.lordarel.cashiers.ui.invoice.adapter.InvoiceAdapter
import vn.lordarel.cashiers.util.extension.convertToDateString
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.filterStatus
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class InvoiceListFragment : BaseFragment(), InvoiceListContract.View, OnEndlessScrolling {
    /**
     * Stays true while the last page held 20 or more Result items; loadNextPage requests further
     * pages only while it is true.
     */
    private var mIsLoadMore = true
    private lateinit var mnuSearch: MenuItem
    private lateinit var mnuFilter: MenuItem
    private var startDate: Date? = null
    private var endDate: Date? = null
    @Inject
    lateinit var adapter: InvoiceAdapter
    @Inject
    lateinit var presenter: InvoiceListPresenter
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * The current filter query, where an empty string means no filter. It is passed with every
     * page request and refresh, so later pages keep the same filter.
     */
    private var mFilter: String = ""
    private var mMenuType: String = ""

    /**
     * The statuses confirmed by the last Apply, as (status code, label) pairs. They preselect the
     * status dialog and rebuild the status clause.
     */
    private var listStatus: List<Pair<Int, String>> = arrayListOf()

    /**
     * The id and adapter position of the highlighted invoice in the wide layout; -1 means nothing
     * has been clicked yet.
     */
    private var resultIdClicked = -1
    private var posItemClicked = -1

    /**
     * Lazy, so the animation is loaded on first use from the parent activity rather than when the
     * fragment is constructed.
     */
    private val animation: LayoutAnimationController by lazy {
        AnimationUtils.loadLayoutAnimation(parent, R.anim.zlayout_slide_to_right)
    }

    /**
     * Injection and attachView happen before inflation, so the presenter and adapter exist before
     * the later lifecycle callbacks touch them.
     */
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_invoice_list, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        val isScreenShop = preferencesHelper.isScreenShop()
        val accounts = preferencesHelper.getSessionSetting().accounts


        recycleList.layoutAnimation = animation
        // True when the parent's multi-UI handler takes its first branch; the !! throws if the
        // handler returns null.
        val isWh960 = parent.handlerMultiUIwh960({ true }, { false })!!
        recycleList.adapter = adapter.listener(isScreenShop, isWh960, preferencesHelper, accounts) { it, position ->
            if (isWh960) {
                // The highlight bookkeeping runs only in the wide layout. Clicking the invoice
                // that is already highlighted skips the clearing step.
                if (resultIdClicked != -1 && resultIdClicked != it.id) {
                    // clear the highlight of the previously clicked invoice
                    adapter.list.map {
                        if (it is Result) {
                            if (it.id == resultIdClicked) {
                                it.isClick = false
                            }
                        }
                    }
                    adapter.notifyItemChanged(posItemClicked)
                }
                resultIdClicked = it.id
                posItemClicked = position
            }
            // The detail is opened on every click, in either layout.
            parent.showInvoiceDetail(it)
        }
        recycleList.initLinearLayoutManager(0, false)
        recycleList.setOnEndlessScrolling(this)
        // A pull-to-refresh reloads from the start with the current filter. isLoadFirst is false,
        // so displayProgress drives the swipe spinner instead of the full-screen progress.
        swipeContainer.setOnRefreshListener {
            resetEndless()
            adapter.clearAll()
            filter(mFilter, false)
            mMenuType = ""
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        resetEndless()
        // The first load starts with an empty list at offset 0 and no filter.
        presenter.loadInvoice(arrayListOf(), true, false, 0)
        mMenuType = ""
    }

    override fun showInvoice(result: List<Any>, isFirst: Boolean) {
        // A page is treated as full at 20 Result items, and other item types are not counted. For
        // example, 20 results keep paging on, while 13 results end it.
        mIsLoadMore = result.filterIsInstance<Result>().size >= 20
        // The first page replaces the list and replays the slide animation; later pages are
        // appended.
        if (isFirst) {
            adapter.setList(result.toMutableList())
            recycleList.scheduleLayoutAnimation()
        } else
            adapter.loadMoreItem(result)
    }

    override fun showInvoiceEmpty(isFirst: Boolean) {
        if (isFirst) adapter.clearAll()
        else {
            // An empty later page means the end of the data, so no further page requests are made.
            mIsLoadMore = false
            adapter.loadMoreItem(emptyList())
        }
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        // The no-result image appears only when the first load is empty. The spinner for that kind
        // of load is then hidden.
        imageDataNotResult.visibility = if (isNotResult && isFirst) View.VISIBLE else View.GONE
        displayProgress(isFirst, false)
    }

    override fun displayProgress(isLoadFirst: Boolean, isShow: Boolean) {
        if (isLoadFirst) {
            displayProgressLoading(isShow)
        } else {
            displayRefreshing(isShow)
        }
    }

    override fun displayProgressLoading(isShow: Boolean) {
        progressLoading?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun displayRefreshing(isShow: Boolean) {
        swipeContainer.isRefreshing = isShow
    }

    /**
     * A page is requested only if the last item is not already a LoadMore, the last page was full,
     * and the Result count is a multiple of 20. For example, 40 results add a LoadMore and request
     * offset 40, while 35 results request nothing.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val currentPositionScroll = adapter.itemCount
        val listResult = adapter.list.filterIsInstance<Result>().size
        val isLoading = adapter.list[currentPositionScroll - 1] is LoadMore
        if (!isLoading && mIsLoadMore && (listResult % 20 == 0)) {
            adapter.insertItem(currentPositionScroll, LoadMore())
            presenter.loadInvoice(adapter.list, false, true, listResult, mFilter)
        }
    }

    /**
     * Clears the list and also resets the scroll listener's page state, so endless scrolling
     * counts again from the first page.
     */
    override fun resetEndless() {
        adapter.clearAll()
        recycleList.resetEndlessScrolling()
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.invoice, menu)
        mnuSearch = menu.findItem(R.id.action_search)
        mnuFilter = menu.findItem(R.id.action_filter)
        val searchView = mnuSearch.actionView as SearchView
        // The search view is handed to the presenter, which reacts to its queries.
        presenter.searchInvoice(searchView)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filter -> {
                showDialogFilter()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Stores the filter, empties the list and reloads from offset 0, so paging restarts under the
     * new filter.
     */
    override fun filter(filter: String, isLoadFirst: Boolean) {
        mFilter = filter
        resetEndless()
        presenter.loadInvoice(adapter.list, isLoadFirst, false, 0, filter)
    }

    override fun getParent(): InvoiceActivity {
        return baseActivity as InvoiceActivity
    }

    /**
     * A null total counts as 0. Totals under 10 are zero-padded, so 7 shows as "07". Larger totals
     * go through formatPriceTimeDescription. The label string is appended after a space.
     */
    override fun showTotalItem(total: Int?) {
        val amount = total ?: 0
        tvTotal.text = "${if (amount < 10) ("0$amount") else total?.formatPriceTimeDescription() ?: "0"} " + getString(R.string.giao_dich)
    }

    companion object {
        /**
         * These codes are the same values that showDialogStatus uses for its checkboxes: 1, 2 and
         * 3.
         */
        const val ORDER_STATUS = 1
        const val COMPLETE_STATUS = 2
        const val CANCEL_STATUS = 3
    }

    /**
     * The dialog edits local copies of the dates and statuses. The fields change only on Apply, so
     * closing the dialog discards the edits.
     */
    private fun showDialogFilter() {
        val dialog = MaterialDialog(parent)
                .customView(R.layout.popup_filter_invoice, noVerticalPadding = true)
                .cornerRadius(16f)

        val btnFromDate: Button = dialog.findViewById(R.id.btn_FromDate)
        val btnRemoveStartDate: ImageButton = dialog.findViewById(R.id.btnRemoveStartDate)
        val btnToDate: Button = dialog.findViewById(R.id.btn_ToDate)
        val btnRemoveEndDate: ImageButton = dialog.findViewById(R.id.btnRemoveEndDate)
        val btnStatus: Button = dialog.findViewById(R.id.btn_Status)
        val btnCloseDialog: ImageButton = dialog.findViewById(R.id.btn_CloseDialog)

        btnCloseDialog.setOnClickListener { dialog.dismiss() }

        var startDateFilter: Date? = startDate
        var endDateFilter: Date? = endDate

        startDateFilter?.let {
            btnFromDate.text = it.convertToDateString()
            btnRemoveStartDate.visibility = View.VISIBLE
        }
        endDateFilter?.let {
            btnToDate.text = it.convertToDateString()
            btnRemoveEndDate.visibility = View.VISIBLE
        }
        btnFromDate.setOnClickListener {
            // The start picker is bounded by the current end choice, and only the start value from
            // the callback is kept.
            parent.showDialogDateV2(null, endDateFilter) { startDate, endDate ->
                btnFromDate.text = startDate.convertToStringDateFormat()
                startDateFilter = startDate
                btnRemoveStartDate.visibility = View.VISIBLE
            }
        }
        btnRemoveStartDate.setOnClickListener {
            startDateFilter = null
            btnFromDate.text = null
            btnRemoveStartDate.visibility = View.GONE
        }

        btnToDate.setOnClickListener {
            parent.showDialogDateV2(startDateFilter, endDateFilter) { startDate, endDate ->
                // the end date covers the whole selected day
                endDateFilter = Calendar.getInstance().apply {
                    time = endDate
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                }.time
                // The label is built from a second calendar with the same 23:59:59 adjustment, so
                // it shows the same moment as endDateFilter.
                btnToDate.text = Calendar.getInstance().apply {
                    time = endDate
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                }.time.convertToStringDateFormat()
                btnRemoveEndDate.visibility = View.VISIBLE
            }
        }

        btnRemoveEndDate.setOnClickListener {
            endDateFilter = null
            btnToDate.text = null
            btnRemoveEndDate.visibility = View.GONE
        }
        // The status labels are joined with commas. For example, [(1,"A"),(2,"B")] becomes "A, B",
        // and an empty list leaves the button text empty.
        var statusChecked: List<Pair<Int, String>> = listStatus
        var textBuilder = ""
        statusChecked.forEachIndexed { index, statusPair ->
            textBuilder = "$textBuilder" + if (index != statusChecked.lastIndex) {
                "${statusPair.second}, "
            } else {
                statusPair.second
            }
        }
        btnStatus.text = textBuilder

        btnStatus.setOnClickListener {
            // Statuses picked in the sub-dialog replace the local selection and relabel the
            // button; listStatus stays unchanged until Apply.
            showDialogStatus(statusChecked) {
                statusChecked = it
                textBuilder = ""
                it.forEachIndexed { index, statusPair ->
                    textBuilder = "$textBuilder" + if (index != statusChecked.lastIndex) {
                        "${statusPair.second}, "
                    } else {
                        statusPair.second
                    }
                }
                btnStatus.text = textBuilder
            }
        }
        dialog.findViewById<Button>(R.id.btn_Apply).setOnClickListener {
            // The dates must be set together or not at all; a single date is rejected with a
            // toast.
            if (startDateFilter == null && endDateFilter != null || startDateFilter != null && endDateFilter == null) {
                parent.showToast(getString(R.string.vui_long_nhap_du_du_lieu), true, 4)
                return@setOnClickListener
            }
            // When both dates are null, the safe call yields null, so this check passes and no
            // date clauses are added.
            if (startDateFilter?.after(endDateFilter) == true) {
                parent.showToast(getString(R.string.quy_dinh_thoi_gian_bat_dau), true, 4)
                return@setOnClickListener
            }
            // The filter is rebuilt from scratch, so nothing from an earlier Apply remains in it.
            this.mFilter = ""
            startDate = startDateFilter
            endDate = endDateFilter
            // The start bound is inclusive (ge) and the end bound is exclusive (lt). Because the
            // end was moved to 23:59:59, the chosen last day is almost fully covered.
            val date = startDate?.let {
                "PurchaseDate+ge+'datetime''+${it.convertToTimeZone()}'''"
            }
            val endDate = endDate?.let {
                "PurchaseDate+lt+'datetime''+${it.convertToTimeZone()}'''"

            }
            this.listStatus = statusChecked
            // filterStatus stays null when no status is chosen, so listOfNotNull drops it. Several
            // statuses are joined with +or+.
            var filterStatus: String? = null
            if (listStatus.isNotEmpty()) {
                filterStatus = ""
                listStatus.forEachIndexed { index: Int, pair: Pair<Int, String> ->
                    filterStatus += if (index != listStatus.lastIndex) {
                        "${pair.first.filterStatus()}+or+"
                    } else {
                        pair.first.filterStatus()
                    }
                }
            }

            // The clauses appear in the order status, start, end, joined by +and+. For example, a
            // status plus a start date gives "<status>+and+<start clause>".
            listOfNotNull(filterStatus, date, endDate).forEachIndexed { index, s ->
                val str = if (index != listOfNotNull(filterStatus, date, endDate).lastIndex) {
                    "$s+and+"
                } else {
                    "$s"
                }
                mFilter += str
            }
            // The rebuilt filter triggers a fresh load from offset 0.
            filter(mFilter)
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * The working list is seeded from the incoming selection. Checkbox listeners then add or
     * remove pairs, and Apply hands the list to actionDone.
     */
    private fun showDialogStatus(statusFilter: List<Pair<Int, String>>, actionDone: (statusFilter: List<Pair<Int, String>>) -> Unit) {
        val dialog = MaterialDialog(parent)
                .customView(R.layout.popup_choose_status, scrollable = true, noVerticalPadding = true)
                .cornerRadius(16f)
        val statusCheckList = arrayListOf<Pair<Int, String>>()
        val cbOnProcess: CheckBox = dialog.findViewById(R.id.cbx_OnProcess)
        val cbCancel: CheckBox = dialog.findViewById(R.id.cbx_Cancel)
        val cbDone: CheckBox = dialog.findViewById(R.id.cbx_Done)

        // Seeding happens before any listener is attached, so checking the boxes here does not add
        // the same pair a second time.
        statusFilter.forEach { entry ->
            when (entry.first) {
                // The apply block adds the pair first, and then true is assigned to isChecked.
                1 -> cbOnProcess.isChecked = true.apply {
                    statusCheckList.add(Pair(1, getString(R.string.trang_thai_dang_xu_ly)))
                }
                3 -> cbCancel.isChecked = true.apply {
                    statusCheckList.add(Pair(3, getString(R.string.trang_thai_loai_bo)))
                }
                2 -> cbDone.isChecked = true.apply {
                    statusCheckList.add(Pair(2, getString(R.string.trang_thai_hoan_thanh)))
                }
            }
        }
        dialog.findViewById<ImageButton>(R.id.btn_CloseDialog).setOnClickListener { dialog.dismiss() }
        cbOnProcess.apply {
            // Only this checkbox gets its text set in code.
            text = getString(R.string.dat_hang)
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    statusCheckList.add(Pair(1, getString(R.string.trang_thai_dang_xu_ly)))
                } else {
                    // Removal relies on Pair equality, which compares both the status code and the
                    // label string.
                    statusCheckList.remove(Pair(1, getString(R.string.trang_thai_dang_xu_ly)))
                }
            }
        }
        cbCancel.apply {
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    statusCheckList.add(Pair(3, getString(R.string.trang_thai_loai_bo)))
                } else {
                    statusCheckList.remove(Pair(3, getString(R.string.trang_thai_loai_bo)))
                }
            }
        }
        cbDone.apply {
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    statusCheckList.add(Pair(2, getString(R.string.trang_thai_hoan_thanh)))
                } else {
                    statusCheckList.remove(Pair(2, getString(R.string.trang_thai_hoan_thanh)))
                }
            }

        }
        // The live working list is passed on, so its order follows the order in which the boxes
        // were checked.
        dialog.view.findViewById<Button>(R.id.btn_Apply).setOnClickListener {
            actionDone(statusCheckList)
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }
}

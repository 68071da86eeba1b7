/*
 * Shows a paged list of history records with pull-to-refresh, a product search picked from a
 * dialog, and a filter dialog for date range and employee. Every load goes through
 * presenter.loadHistoryProductReturnList(offset, isFirst, search, filter), and the results come
 * back through showHistoryProductList, displayProgress, displayRefreshing, updateUiByResult and
 * displayTotal. Paging, refresh and filtering all share one state: mFilter, the filter fields
 * behind it, and presenter.textSearch. Injection and attachView happen in setLayout before any
 * load, and the presenter is detached in onDestroyView. The search menu item and its SearchView
 * are captured in onCreateOptionsMenu and must exist before the search actions use them.
 */
package vn.lordarel.cashiers.ui.history.fragment.historylist

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.HistoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.UserVendorSession
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.ui.history.HistoryReturnProductActivity
import vn.lordarel.cashiers.ui.history.adapter.HistoryAdapter
import vn.lordarel.cashiers.ui.history.adapter.ProductAdapter
import vn.lordarel.cashiers.ui.history.adapter.UserAdapter
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.filterProductId
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Acts as the contract view and as the list's OnEndlessScrolling callback, so the list it hosts
 * asks this fragment for each next page.
 */
class HistoryListFragment : BaseFragment(), HistoryListContract.View, OnEndlessScrolling {
    @Inject
    lateinit var presenter: HistoryListPresenter

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    @Inject
    lateinit var adapter: HistoryAdapter

    @Inject
    lateinit var productAdapter: ProductAdapter


    private lateinit var mnuSearch: MenuItem

    /**
     * Filled from the session settings in createVariableView; the filter dialog uses it to show
     * the chosen employee's name and to feed the employee search, so it must be set before that
     * dialog opens.
     */
    private lateinit var listUserVendorSession: List<UserVendorSession>

    /**
     * Set by showHistoryProductList to whether the last page returned at least 20 items.
     */
    var isLoadMore: Boolean = true
    /**
     * Filter clauses joined by "+and+"; an empty string means no filter. It is passed unchanged to
     * every first-page, next-page and refresh load.
     */
    var mFilter: String = ""

    /**
     * The start and end dates last applied through the filter dialog; null means that bound is
     * unset.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Employee id last applied through the filter dialog; 0 means no employee filter, and no
     * CreatedBy clause is built for it.
     */
    private var userFilter: Int = 0



    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection must run before attachView, because presenter is a lateinit injected field and
        // reading it earlier throws.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        val view = inflater.inflate(R.layout.fragment_list_history, container, false)
        return view
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // Copies the session's user list so later lookups do not depend on the preferences object.
        listUserVendorSession = mPreferencesHelper.getSessionSetting().users.toMutableList()

        requireView().findViewById<BaseRecycleView>(R.id.recycleList).run {
            // A tapped history item is handed to the parent activity, which inserts the detail
            // fragment for it.
            adapter = this@HistoryListFragment.adapter.listener {
                this@HistoryListFragment.getParent().insertHistoryDetailFragment(it)
            }
            initLinearLayoutManager(0, false)
            setOnEndlessScrolling(this@HistoryListFragment)
        }
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).run {
            // Pull-to-refresh clears the list and reloads from offset 0, keeping the current
            // search text and filter.
            setOnRefreshListener { resetEndless() }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // The first load runs on every creation, including a restore from saved state, since the
        // adapter starts empty each time.
        presenter.loadHistoryProductReturnList(0, true, "", mFilter)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.invoice, menu)
        // Both mnuSearch and searchView are lateinit and assigned only here, so the search action
        // and its close button depend on the menu having been created.
        mnuSearch = menu.findItem(R.id.action_search)
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        mnuSearch.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(p0: MenuItem?): Boolean {
                return true
            }

            // Collapsing the search item reloads the first page with an empty search while keeping
            // mFilter, so an active filter survives leaving search.
            override fun onMenuItemActionCollapse(p0: MenuItem?): Boolean {
                presenter.loadHistoryProductReturnList(0, true, "", mFilter)
                return true
            }

        })
        searchView.run {
            // The close button collapses the item, clears the query text and reloads without a
            // search term; the collapse listener above may also fire a reload.
            findViewById<ImageView>(R.id.search_close_btn).setOnClickListener {
                mnuSearch.collapseActionView()
                searchView.setQuery(null, false)
                presenter.loadHistoryProductReturnList(0, true, "", mFilter)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filter -> {
                showFilterDialog()
                true
            }
            R.id.action_search -> {
                // The picked product's id goes through filterProductId as the search term, and the
                // product name is only shown. Typing is disabled so the query can change only
                // through the picker.
                showDialogSearch {
                    presenter.loadHistoryProductReturnList(0, true, it.safeId.filterProductId(), mFilter)
                    searchView.setQuery(it.name, false)
                    searchView.findViewById<EditText>(R.id.search_src_text).isEnabled = false
                }

                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    }

    override fun showHistoryProductList(list: List<HistoryResult>, isFirst: Boolean) {
        // Example: a page of 20 results leaves isLoadMore true, while a page of 7 sets it false. A
        // first page replaces the list; later pages are appended after the loading row.
        isLoadMore = list.size >= 20
        if (isFirst) {
            adapter.run {
                clearAll()
                setList(list.toMutableList())
            }
        } else {
            adapter.loadMoreItem(list)
        }
    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility =
            when (isDisplay) {
                true -> View.VISIBLE
                false -> View.GONE
            }
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).run {
            isRefreshing = isDisplay
        }
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        // The empty-result image appears only when there is no result on a non-first load; in
        // every other case it is hidden.
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility =
            when (isNotResult && !isFirst) {
                true -> View.VISIBLE
                false -> View.GONE
            }
    }

    override fun getParent(): HistoryReturnProductActivity {
        return baseActivity as HistoryReturnProductActivity
    }

    /**
     * Asks for the next page at offset totalItemsCount, using the presenter's current search text
     * and mFilter.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        try {
            val lastIdx = adapter.itemCount
            val lastItem = adapter.getList()[lastIdx - 1]
            // Stops if a LoadMore row is already last, so a pending request is not sent twice, or
            // if the count is not a multiple of 20. Example: 40 items request offset 40, while 35
            // items mean the last page was short and nothing is requested. On an empty adapter the
            // lookup at index -1 fails, and the catch below just prints the error.
            if (lastItem is LoadMore || totalItemsCount % 20 != 0) {
                return
            }
            adapter.insertItem(lastIdx, LoadMore())
            presenter.loadHistoryProductReturnList(
                totalItemsCount,
                false,
                presenter.textSearch,
                mFilter
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the list and endless-scroll counters before loading offset 0. The refresh listener
     * and the filter dialog's Apply button both use this path.
     */
    override fun resetEndless() {
        adapter.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()
        presenter.loadHistoryProductReturnList(
            0,
            true,
            presenter.textSearch,
            mFilter
        )
    }


    override fun showFilterDialog() {
        val mDialog = MaterialDialog(getParent())
            .customView(R.layout.popup_filter_history, noVerticalPadding = true)
            .cornerRadius(16f)

        val btnFromDate = mDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btn_FromDate)
        val btnRemoveStartDate = mDialog.findViewById<ImageButton>(R.id.btnRemoveStartDate)
        val btnEndDate = mDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btn_ToDate)
        val btnRemoveEndDate = mDialog.findViewById<ImageButton>(R.id.btnRemoveEndDate)
        val btnCloseDialog = mDialog.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btn_CloseDialog)

        val btnEmployee = mDialog.view.findViewById<Button>(R.id.btn_Employee)
        val btnRemoveUser = mDialog.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btnRemove)

        val btn_Apply = mDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btn_Apply)

        btnCloseDialog.setOnClickListener {
            mDialog.dismiss()
        }


        //Date
        var startDateFilter: Date? = startDate
        // Edits are made on these local copies, so closing the dialog without Apply leaves the
        // fragment's filter unchanged.
        var endDateFilter: Date? = endDate

        if (startDate != null) {
            btnFromDate.text = startDate!!.convertToStringDateFormat()
            btnRemoveStartDate.visibility = View.VISIBLE

        }
        btnFromDate.setOnClickListener {
            // The lambda parameter startDate shadows the fragment field, so only the local
            // startDateFilter changes here. The current end choice is passed along to the picker.
            getParent().showDialogDateV2(null, endDateFilter) { startDate, _ ->
                startDateFilter = startDate
                btnFromDate.text = startDate.convertToStringDateFormat()
                btnRemoveStartDate.visibility = View.VISIBLE
            }
        }
        btnRemoveStartDate.setOnClickListener {
            btnFromDate.text = null
            btnRemoveStartDate.visibility = View.GONE
            startDateFilter = null
        }

        if (endDate != null) {
            btnEndDate.text = endDate!!.convertToStringDateFormat()
            btnRemoveEndDate.visibility = View.VISIBLE
        }
        btnEndDate.setOnClickListener {
            // The picker gets both current local choices, and the chosen day is then pushed to
            // 23:59:59.
            getParent().showDialogDateV2(startDateFilter, endDateFilter) { _, endDate ->
                // the end of the range covers the whole selected day
                val calendar = Calendar.getInstance()
                calendar.time = endDate
                calendar.set(Calendar.HOUR_OF_DAY, 23)
                calendar.set(Calendar.MINUTE, 59)
                calendar.set(Calendar.SECOND, 59)
                endDateFilter = calendar.time

                btnEndDate.text = calendar.time.convertToStringDateFormat()
                btnRemoveEndDate.visibility = View.VISIBLE
            }
        }
        btnRemoveEndDate.setOnClickListener {
            btnEndDate.text = null
            btnRemoveEndDate.visibility = View.GONE
            endDateFilter = null
        }

        //User
        var userIdFilter: Int = userFilter
        // If the stored id is 0 or is not in the session list, the employee button shows an empty
        // text.
        val userSelected =
            listUserVendorSession.find { userIdFilter == it.id }
        btnEmployee.text = userSelected?.name ?: ""
        btnEmployee.setOnClickListener {
            showDialogUser { user ->
                userIdFilter = user.id ?: 0
                btnEmployee.text = user.name
                btnRemoveUser.visibility = View.VISIBLE
            }
        }

        btnRemoveUser.visibility =
            if (userIdFilter > 0) View.VISIBLE else View.GONE
        btnRemoveUser.setOnClickListener {
            btnRemoveUser.visibility = View.GONE
            btnEmployee.text = null
            userIdFilter = 0
        }

        //Apply
        btn_Apply.setOnClickListener {
            // mFilter is rebuilt from scratch on every accepted apply, and the chosen values are
            // committed to the fragment fields before validation. A rejected range therefore still
            // stays stored and is shown the next time the dialog opens.
            startDate = startDateFilter
            endDate = endDateFilter
            userFilter = userIdFilter

            // Exactly one date set is rejected with a toast. Example: a start date with no end
            // date is stored but not applied, and the dialog stays open.
            if ((startDate == null && endDate != null) || (startDate != null && endDate == null)) {
                getParent().showToast(getString(R.string.vui_long_nhap_du_du_lieu), false, 4)
                return@setOnClickListener
            }

            if (startDate != null && endDate != null && startDate!!.after(endDate)) {
                getParent().showToast(getString(R.string.quy_dinh_thoi_gian_bat_dau), true, 4)
                return@setOnClickListener
            }

            mFilter = ""
            // listOfNotNull drops the clauses for unset values. Start uses ge and end uses lt, and
            // both dates go through convertToTimeZone first.
            val listFilter = listOfNotNull(
                startDate?.let { "CreatedDate+ge+'datetime''+${it.convertToTimeZone()}'''" },
                endDate?.let { "CreatedDate+lt+'datetime''+${it.convertToTimeZone()}'''" },
                when (userFilter) {
                    0 -> null
                    else -> {
                        "CreatedBy+eq+$userFilter"
                    }
                },
            )

            // Joins the clauses with "+and+" between them. Example: a start date plus user 5 gives
            // "CreatedDate+ge+...+and+CreatedBy+eq+5", and with no clauses mFilter stays empty.
            listFilter.forEachIndexed {id, item ->
                mFilter += "$item"
                if(id != listFilter.lastIndex) mFilter += "+and+"
            }

            mDialog.dismiss()
            resetEndless()
        }

        // The dialog is registered with the parent activity before it is shown, so the activity
        // keeps a reference to it.
        getParent().setMaterialDialog(mDialog)
        getParent().getMaterialDialog()?.show()
    }

    /**
     * Opens an employee picker over listUserVendorSession; picking a user runs action with that
     * user and closes the dialog.
     */
    fun showDialogUser(action: (UserVendorSession) -> Unit) {
        val mDialog = MaterialDialog(getParent())
            .customView(R.layout.popup_search_supplier_filter, noVerticalPadding = true)
            .cornerRadius(16f)
        val edtSearch = mDialog.findViewById<EditText>(R.id.edtSearch)
        val recyclerView = mDialog.view.findViewById<BaseRecycleView>(R.id.recycleList)
        val addNewPartner = mDialog.findViewById<FloatingActionButton>(R.id.addNewPartner)
        addNewPartner.visibility = View.GONE
        val mAdapter = UserAdapter(getParent()).setAdapter {
            action.invoke(it)
            mDialog.dismiss()
        }
        recyclerView.adapter = mAdapter
        recyclerView.initLinearLayoutManager(0, false)

        // Fills the list at once with the result for an empty query, then refills it on every text
        // change.
        presenter.searchUser(listUserVendorSession, "") {
            mAdapter.clearAll()
            mAdapter.setList(it.toMutableList())
        }

        mDialog.view.findViewById<TextView>(R.id.tvTitle).text =
            getString(R.string.danh_sach_nhan_vien)

        mDialog.findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            mDialog.dismiss()
        }

        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.searchUser(listUserVendorSession, s.toString().trim()) {
                    mAdapter.clearAll()
                    mAdapter.setList(it.toMutableList())
                }
            }
        }

        edtSearch.run {
            hint = getString(R.string.ten)
            // The watcher is attached only while the field has focus and removed when focus
            // leaves, so text changes without focus trigger no search.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    addTextChangedListener(watcher)
                } else {
                    removeTextChangedListener(watcher)
                }
            }
        }

        getParent().setMaterialDialog(mDialog)
        mDialog.show()
    }

    /**
     * Opens a product picker whose list pages through presenter.searchProduct. A pick runs action
     * and then closes the dialog through the parent's dismissDialog, which relies on the
     * setMaterialDialog call at the end.
     */
    private fun showDialogSearch(action: (Product) -> Unit) {
        val mDialog = MaterialDialog(getParent())
            .customView(R.layout.popup_search_supplier_filter, noVerticalPadding = true)
            .cornerRadius(16f)
            .cancelOnTouchOutside(false)
        val edtSearch = mDialog.findViewById<EditText>(R.id.edtSearch)
        val recyclerView = mDialog.view.findViewById<BaseRecycleView>(R.id.recycleList)
        // The injected productAdapter is reused on each opening, with the selection listener set
        // again each time.
        val mAdapter = productAdapter.setAdapter {
            action.invoke(it)
            getParent().dismissDialog()
        }
        // Shared by the watcher and the paging callback, so later pages use the last typed term.
        var keySearch = ""
        recyclerView.adapter = mAdapter
        recyclerView.initLinearLayoutManager(0, false)

        presenter.searchProduct("", 0) {
            mAdapter.clearAll()
            mAdapter.setList(it.toMutableList())
        }

        // Closing also collapses the search item, which fires the collapse listener and its
        // reload.
        mDialog.findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            mnuSearch.collapseActionView()
            mDialog.dismiss()
        }
        mDialog.view.findViewById<TextView>(R.id.tvTitle).text =
            getString(R.string.chon_hang_hoa)
        edtSearch.hint = getString(R.string.ten)
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                keySearch = s.toString().trim()
                presenter.searchProduct(keySearch, 0) {
                    mAdapter.clearAll()
                    mAdapter.setList(it.toMutableList())
                }
            }
        }
        edtSearch.run {
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    addTextChangedListener(watcher)
                } else {
                    removeTextChangedListener(watcher)
                }
            }
        }


        recyclerView.setOnEndlessScrolling(object : OnEndlessScrolling {
            // Uses the same rules as the fragment's own paging: a LoadMore row already last, or a
            // count not a multiple of 20, sends no request. Results are appended through
            // loadMoreItem.
            override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
                val lastIdx = mAdapter.itemCount
                val lastItem = mAdapter.getList()[lastIdx - 1]
                if (lastItem is LoadMore || totalItemsCount % 20 != 0) {
                    return
                }
                mAdapter.insertItem(lastIdx, LoadMore())
                presenter.searchProduct(keySearch, totalItemsCount) {
                    mAdapter.loadMoreItem(it)
                }
            }

            override fun resetEndless() {
            }
        })

        getParent().setMaterialDialog(mDialog)
        getParent().getMaterialDialog()?.show()
    }

    /**
     * Counts 1 to 9 are padded with a leading zero, so 7 shows as "07"; 0 and counts of 10 or more
     * go through formatPriceTimeDescription.
     */
    override fun displayTotal(total: Int) {
        val totalValue = when (total) {
            in 1..9 -> {
                "0${total}"
            }
            else -> {
                total.formatPriceTimeDescription()
            }
        }
        requireView().findViewById<TextView>(R.id.tvTotal).text =
            "$totalValue ${getString(R.string.san_pham)}"
    }

    override fun onDestroyView() {
        // The presenter is detached with the view, so view callbacks stop once the view is
        // gone.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun createVariableStart(bundle: Bundle) {
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun updateCount(current: Int, total: Int) {
        // not implement
    }

    /**
     * Assigned in onCreateOptionsMenu; reading it before the menu exists throws, because it is
     * lateinit.
     */
    private lateinit var searchView: SearchView
}

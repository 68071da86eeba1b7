/*
 * Shows a paged, searchable list of inventory records and narrows it with a filter string built
 * from a date range and up to three status choices. The injected presenter does the loading and
 * calls back into showInventory, displayProgress, displayRefreshing and updateUiByResult. The
 * fragment keeps the current filter in mFilter, and the last dialog choices in startDate, endDate
 * and listStatus. Every filter change clears the adapter and the endless-scroll state, then loads
 * from offset 0. Reaching the list end appends a LoadMore row and requests the next offset, and a
 * bus reload event resets the filter to empty.
 */
package vn.lordarel.cashiers.ui.inventoryv2.fragment.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import kotlin.collections.listOfNotNull

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.ui.inventoryv2.InventoryActivity
import vn.lordarel.cashiers.ui.inventoryv2.adapter.InventoryAdapter
import vn.lordarel.cashiers.util.extension.convertToDateString
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.filterStatus
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class InventoryListFragment : BaseFragment(), InventoryListContract.View, OnEndlessScrolling {

    @Inject
    lateinit var presenter: InventoryListPresenter

    @Inject
    lateinit var adapter: InventoryAdapter

    @Inject
    lateinit var bus: EventBus

    /**
     * Filter string passed to presenter.loadInventory; empty means no filter clause, it is rebuilt
     * from scratch by the filter dialog's Done button and cleared by onReload.
     */
    private var mFilter: String = ""

    /**
     * Date bounds last written by the filter dialog's Done button; they pre-fill the dialog when
     * it is reopened.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Selected statuses as (status code, display label) pairs; codes 1, 2 and 3 are the ones the
     * state dialog produces.
     */
    private var listStatus: MutableList<Pair<Int, String>> = mutableListOf()

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection must run before attachView and before any later callback touches presenter,
        // adapter or bus.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        // The inflated layout must provide every id looked up later: recycleList, swipeContainer,
        // addNewView, progressLoading and imageDataNotResult.
        val layoutView = inflater.inflate(R.layout.fragment_supplier_group_list, container, false)
        return layoutView
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {


        // Tapping a row hands that item to the parent activity's detail screen.
        this.requireView().findViewById<BaseRecycleView>(R.id.recycleList).adapter = adapter.listener {
            parent.goToInventoryDetailFragment(it)
        }
        this.requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)
        this.requireView().findViewById<BaseRecycleView>(R.id.recycleList).setOnEndlessScrolling(this)
        // Pull-to-refresh reloads from offset 0 with the current filter rather than resetting it.
        this.requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            filter(mFilter)
            resetEndless()
        }
        this.requireView().findViewById<FloatingActionButton>(R.id.addNewView).setOnClickListener {

            // Read permission is checked before create permission; either one missing shows a
            // toast and stops before navigation.
            if (!parent.readPermission) {//quyền xem
                return@setOnClickListener parent.showToast(getString(
                    R.string.thong_bao_khong_co_quyen_xem_hang_hoa
                ),false,4)
            }

            if (!parent.getCreatePermission()) {//quyền sử dụng
                return@setOnClickListener parent.showToast(getString(
                    R.string.thong_bao_khong_co_quyen_su_dung
                ),false,4)
            }
            // A new record starts with status 1, the code the state dialog labels as in progress.
            parent.goToEditActivity(
                InventoryResult(
                    status = 1
                )
            )
        }
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this callback runs again.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        setHasOptionsMenu(true)
        // Only a fresh creation triggers the first page load; a restored instance skips it.
        if (savedInstanceState == null) {
            presenter.loadInventory(0, true, mFilter)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.invoice, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // The search view is handed to the presenter, which owns query handling.
        presenter.searchInventories(searchItem.actionView as SearchView)
        super.onCreateOptionsMenu(menu, inflater)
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
     * Order matters: the adapter and scroll state are cleared first, so the offset-0 page arrives
     * into an empty list and isFirst=true replaces it.
     */
    private fun filter(filter: String) {
        resetEndless()
        this.mFilter = filter
        presenter.loadInventory(0, true, filter)
    }

    /**
     * isFirst=true replaces the whole list, and false appends a further page after existing rows.
     */
    override fun showInventory(list: List<Any>, isFirst: Boolean) {

        if (isFirst) {
            adapter.setList(list)
        } else {
            adapter.loadMoreItem(list)
        }
    }

    override fun displayProgress(isDisplay: Boolean) {

        this.requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if (isDisplay) {
            View.VISIBLE
        } else View.GONE
    }

    override fun displayRefreshing(isDisplay: Boolean) {
        this.requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = isDisplay
    }

    override fun updateUiByResult(isNotResult: Boolean, isFirst: Boolean) {
        // The empty-result image appears only when the first page is empty; an empty later page
        // leaves it hidden.
        this.requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = if (isNotResult && isFirst) View.VISIBLE else View.GONE

    }

    override val parent: InventoryActivity
        get() = baseActivity as InventoryActivity

    /**
     * Requests the next page only if no request is pending and the loaded record count suggests
     * more may exist.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val size: Int = adapter.itemCount
        // A trailing LoadMore row means a page request is already in flight, so nothing more is
        // queued.
        if (adapter.getList()[size - 1] is LoadMore) {
        } else {
            val count = adapter.getList().map { it as? InventoryResult }.filterNotNull().size
            // Pages are treated as 20 records: 40 loaded records adds LoadMore and requests offset
            // totalItemsCount, while 37 means the last page came back short and loading stops.
            if (count.rem(20) == 0) {
                //add loadMore
                adapter.insertItem(size, LoadMore())

                //call
                presenter.loadInventory(totalItemsCount, false, mFilter)
            }
        }
    }

    /**
     * Clears all rows and the endless-scroll counters so paging restarts at offset 0.
     */
    override fun resetEndless() {
        adapter.clearAll()
        this.requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()

    }

    /**
     * Pairs with attachView in setLayout and register in createVariableNormal.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        bus.unregister(this)
    }

    private fun showDialogFilter() {
        val materialDialog = MaterialDialog(parent)
            .customView(R.layout.popup_filter_inventory, noVerticalPadding = true)
            .cornerRadius(16f)
        // Dates are edited in local copies, so closing the dialog without Done leaves the
        // fragment's fields unchanged.
        var dateFrom = startDate
        var dateTo = endDate
        var listCheck: MutableList<Pair<Int, String>> = listStatus

        val btnDateFrom = materialDialog.findViewById<Button>(R.id.btn_DateFrom)
        val btnRemoveDateFrom = materialDialog.findViewById<ImageButton>(R.id.btnRemoveStartDate)
        val btnDateTo = materialDialog.findViewById<Button>(R.id.btn_ToDate)
        val btnRemoveDateTo = materialDialog.findViewById<ImageButton>(R.id.btnRemoveEndDate)
        val btnState = materialDialog.findViewById<Button>(R.id.btn_ChooseState)
        materialDialog.findViewById<ImageButton>(R.id.btn_Close).setOnClickListener {
            materialDialog.dismiss()
        }
        //region dateFrom
        if (startDate != null) {
            btnDateFrom.text = startDate?.convertToDateString()
            btnRemoveDateFrom.visibility = View.VISIBLE
        }
        btnDateFrom.setOnClickListener {
            parent.showDialogDateV2(null, dateTo) { start, _ ->
                btnDateFrom.text = start.convertToDateString()
                dateFrom = start
                btnRemoveDateFrom.visibility = View.VISIBLE
            }
        }
        btnRemoveDateFrom.setOnClickListener {
            dateFrom = null
            btnDateFrom.text = null
            btnRemoveDateFrom.visibility = View.GONE
        }
        //endregion

        //region dateTo
        if (endDate != null) {
            btnDateTo.text = endDate?.convertToDateString()
            btnRemoveDateTo.visibility = View.VISIBLE
        }
        btnDateTo.setOnClickListener {
            parent.showDialogDateV2(dateFrom, dateTo) { _, end ->
                btnDateTo.text = end.convertToDateString()
                // The chosen end day is pushed to 23:59:59, so the "lt" clause built later still
                // includes records created on that whole day.
                val calendar = Calendar.getInstance()
                calendar.time = end
                calendar.set(Calendar.HOUR_OF_DAY, 23)
                calendar.set(Calendar.MINUTE, 59)
                calendar.set(Calendar.SECOND, 59)
                dateTo = calendar.time
                btnRemoveDateTo.visibility = View.VISIBLE
            }
        }
        btnRemoveDateTo.setOnClickListener {
            dateTo = null
            btnDateTo.text = null
            btnRemoveDateTo.visibility = View.GONE
        }
        //endregion


        //region listOfState

        when (listCheck.size) {
            // The button shows one or two status names; zero or all three selected leaves it
            // blank, matching the case where no status clause is added.
            1 -> {
                btnState.text = listCheck[0].second
            }
            2 -> {
                btnState.text = listCheck[0].second + ", " + listCheck[1].second
            }
            else -> {
                btnState.text = null
            }
        }

        btnState.setOnClickListener {
            showDialogChooseState(listCheck) {
                listCheck = it
                when (listCheck.size) {
                    1 -> {
                        btnState.text = listCheck[0].second
                    }
                    2 -> {
                        btnState.text = listCheck[0].second + ", " + listCheck[1].second
                    }
                    else -> {
                        btnState.text = null
                    }
                }
            }
        }
        //endregion

        materialDialog.findViewById<Button>(R.id.btn_Done).setOnClickListener {
            // Dialog values are copied to the fields first, so the checks below read the new
            // values.
            this.startDate = dateFrom
            this.endDate = dateTo
            this.listStatus = listCheck
            // A date range needs both ends; exactly one set date shows a toast and keeps the
            // dialog open.
            if ((startDate == null && endDate != null) || (startDate != null && endDate == null)) {
                return@setOnClickListener parent.showToast(R.string.vui_long_nhap_du_du_lieu, false, 4)
            }

            // Rejects a start later than the end, for example a start on the 10th with an end on
            // the 5th.
            if (startDate != null && endDate != null && startDate!!.after(endDate)) {
                return@setOnClickListener parent.showToast(R.string.quy_dinh_thoi_gian_bat_dau, false, 4)
            }

            // Cleared before rebuilding so clauses from an earlier filter never carry over.
            mFilter = ""
            val filter1 = if (startDate != null) {
                "CreatedDate+ge+'datetime''+" + startDate?.convertToTimeZone() + "'''"
            } else null
            val filter2 = if (endDate != null) {
                "CreatedDate+lt+'datetime''+" + endDate?.convertToTimeZone() + "'''"
            } else null
            // One status gives a single clause and two give an OR group in parentheses; zero or
            // three give no status clause.
            val filter3 = when (listStatus.size) {
                1 -> {
                    listStatus[0].first.filterStatus()
                }
                2 -> {
                    "(" + listStatus[0].first.filterStatus() + "+or+" + listStatus[1].first.filterStatus() + ")"
                }
                else -> {
                    null
                }
            }
            val filterAdd = listOfNotNull(filter1, filter2, filter3)
            // Joins the non-null clauses with "+and+", so start, end and one status yield
            // "f1+and+f2+and+f3", and a single clause has no joiner.
            filterAdd.forEachIndexed { index, s ->
                mFilter += if (index == filterAdd.lastIndex)
                    s else "${s}+and+"
            }
            filter(mFilter)
            materialDialog.dismiss()
        }

        // Registers the dialog with the parent activity before showing it.
        parent.setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    // Shows the status picker pre-checked from the given list; actionDone receives the new selection on apply.
    private fun showDialogChooseState(
        list: List<Pair<Int, String>>,
        actionDone: (MutableList<Pair<Int, String>>) -> Unit
    ) {
        val dialog = MaterialDialog(parent)
            .customView(R.layout.popup_choose_status, scrollable = true, noVerticalPadding = true)
            .cornerRadius(16f)
        // Builds a fresh list with labels taken from resources, so the caller's list is not
        // mutated while the user toggles boxes.
        val listCheck: MutableList<Pair<Int, String>> = mutableListOf()
        // Boxes are pre-checked before the change listeners are attached, so this setup adds each
        // pair only once.
        for (pair in list) {
            if (pair.first == 1) {
                dialog.findViewById<CheckBox>(R.id.cbx_OnProcess).isChecked = true
                listCheck.add(Pair(1, getString(R.string.trang_thai_dang_xu_ly)))
            }
            if (pair.first == 3) {
                dialog.findViewById<CheckBox>(R.id.cbx_Cancel).isChecked = true
                listCheck.add(Pair(3, getString(R.string.trang_thai_loai_bo)))
            }
            if (pair.first == 2) {
                listCheck.add(Pair(2, getString(R.string.trang_thai_hoan_thanh)))
                dialog.findViewById<CheckBox>(R.id.cbx_Done).isChecked = true
            }
        }
        dialog.findViewById<ImageButton>(R.id.btn_CloseDialog).setOnClickListener {
            dialog.dismiss()
        }
        // Each box adds or removes its own pair; Pair compares by value, so remove finds the entry
        // added earlier with the same code and label.
        dialog.findViewById<CheckBox>(R.id.cbx_OnProcess).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                listCheck.add(Pair(1, getString(R.string.trang_thai_dang_xu_ly)))
            } else {
                listCheck.remove(Pair(1, getString(R.string.trang_thai_dang_xu_ly)))
            }
        }
        dialog.findViewById<CheckBox>(R.id.cbx_Cancel).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                listCheck.add(Pair(3, getString(R.string.trang_thai_loai_bo)))
            } else {
                listCheck.remove(Pair(3, getString(R.string.trang_thai_loai_bo)))
            }
        }
        dialog.findViewById<CheckBox>(R.id.cbx_Done).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                listCheck.add(Pair(2, getString(R.string.trang_thai_hoan_thanh)))
            } else {
                listCheck.remove(Pair(2, getString(R.string.trang_thai_hoan_thanh)))
            }
        }
        // Apply passes the current selection to the caller, and closing the dialog discards it.
        dialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btn_Apply).setOnClickListener {
            actionDone(listCheck)
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReload(event: BusEvent.ActionReloadInventory) {
        // Only the filter string is cleared; startDate, endDate and listStatus keep their values
        // and still pre-fill the next filter dialog.
        filter("")
    }
}

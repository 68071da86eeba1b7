/*
 * Shows a paged list of return-product records, with pull-to-refresh, endless scrolling and a
 * filter dialog, and acts as the view for a presenter that fetches the pages. After injection the
 * fragment attaches itself to the presenter and asks for the first page. The presenter reports
 * back through displayProgress, showReturnProduct or showReturnProductEmpty, and updateUIByResult.
 * The filter dialog turns dates, statuses, customer and codes into one query string, hands it to
 * the presenter and reloads from skip 0. Swipe refresh and bus reload events repeat that reload
 * with the current filter.
 */
package vn.lordarel.cashiers.ui.returnproduct.fragment.overall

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
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import kotlin.Pair

import kotlinx.android.synthetic.main.fragment_return_product_overall.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.CustomerFilterAdapter
import vn.lordarel.cashiers.ui.returnproduct.ReturnProductActivity
import vn.lordarel.cashiers.ui.returnproduct.adapter.ReturnProductOverallAdapter
import vn.lordarel.cashiers.util.extension.convertToDateString
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.filterStatus
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Implements OnEndlessScrolling itself, so the main list calls loadNextPage here when the user
 * scrolls near the end.
 */
class ReturnProductOverallFragment : BaseFragment(), ReturnProductOverallContract.View ,
    OnEndlessScrolling {
    override fun createVariableStart(bundle: Bundle) {

    }

    @Inject
    lateinit var adapter: ReturnProductOverallAdapter

    @Inject
    lateinit var presenter: ReturnProductOverallPresenter

    @Inject
    lateinit var bus: EventBus

    /**
     * Date range last applied from the filter dialog. The two are either both set or both null,
     * because Apply reloads only when they are.
     */
    private var startDate : Date? = null
    private var endDate : Date? = null
    /**
     * Statuses last applied, as pairs of status id (1, 2 or 3) and the label shown in the dialog.
     */
    private var listStatusFilter: List<Pair<Int, String>> = mutableListOf()
    /**
     * Customer last applied, as partner id and display name; null means no customer clause.
     */
    private var customerFilter: Pair<Int, String>? = null
    private var documentCodeFilter: String = ""
    private var productCodeFilter: String = ""

    /**
     * Query string last built by Apply, joined with "+and+". An empty string means no filter and
     * is what the first load uses.
     */
    private var mFilter = ""
    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        // Injection must come before attachView, because the presenter field is lateinit and is
        // only set by this call.
        baseActivity!!.activityComponent!!.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_return_product_overall, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // Pull-to-refresh clears the list and reloads the first page with the filter currently
        // applied.
        swipeContainer.setOnRefreshListener {
            filter(0, mFilter, true)
        }
        // Tapping a row opens its detail screen in the hosting activity.
        recycleList.setAdapter(adapter.listener(itemClick = {
            parent.goToReturnProductDetailFragment(it)
        }))
        recycleList.initLinearLayoutManager(0, false)
        recycleList.setOnEndlessScrolling(this)
        addNewView.setOnClickListener {
            // Both checks must pass before a new, empty ResultReturnProduct is opened for editing;
            // each failure shows its own toast and stops there.
            if (!parent.readPermission){
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_xem_hang_hoa),false,4)
                return@setOnClickListener
            }
            if (!parent.getCreatePermission()){
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung),false, 4)
                return@setOnClickListener
            }
            parent.goToReturnProductEditActivity(ResultReturnProduct())
        }
    }

    override fun createVariableReload(bundle: Bundle) {}

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // Loads only on a fresh start, so the first page is not requested again when the fragment
        // is recreated from saved state.
        if (savedInstanceState == null) {
            filter(0, mFilter, true)
        }
        // The guard keeps the fragment from being registered with the bus twice, since this method
        // can run more than once while the fragment lives.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
    }

    override val parent: ReturnProductActivity
        get() = activity as ReturnProductActivity

    override fun displayProgress(isLoadFirst: Boolean, isShow: Boolean) {
        // A first load uses the full-screen progress view, while later pages and refreshes use the
        // swipe spinner.
        if (isLoadFirst) {
            displayProgressLoading(isShow)
        } else {
            displayRefresh(isShow)
        }
    }

    override fun displayProgressLoading(isShow: Boolean) {
        progressLoading.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun displayRefresh(isShow: Boolean) {
        swipeContainer.isRefreshing = isShow
    }

    override fun updateUIByResult(isNotResult: Boolean, isLoadFirst: Boolean) {
        // The empty image appears only when a first load returns nothing; an empty later page
        // leaves the existing rows in place.
        imageDataNotResult.visibility =
            if (isNotResult && isLoadFirst) View.VISIBLE else View.GONE
    }



    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.invoice, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // The presenter takes over the menu's SearchView and drives searching from it.
        presenter.searchReturnProduct(searchItem.actionView as SearchView)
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

    override fun showReturnProduct(list: List<Any>, isLoadFirst: Boolean) {
        // A first load replaces the adapter contents, and later pages are appended through
        // loadMoreItem.
        if (isLoadFirst) {
            adapter.setList(list.toMutableList())
        } else {
            adapter.loadMoreItem(list.toMutableList())
        }
    }

    override fun showReturnProductEmpty(isLoadFirst: Boolean) {
        if (isLoadFirst) {
            adapter.clearAll()
        } else {
            // Even with no new rows, a later page still goes through loadMoreItem with an empty
            // list, so the adapter's append path runs.
            adapter.loadMoreItem(emptyList())
        }
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        // A LoadMore item at the end means a page request is already pending, so a second one is
        // not sent.
        val positionStart = adapter.itemCount
        if (adapter.getList()[positionStart - 1] is LoadMore) return

        // A new page is requested only when the count of real rows is a multiple of 20. For
        // example, 40 rows request the next page with skip = totalItemsCount, while 37 rows mean
        // the last page was short and paging stops.
        if(adapter.getList().filterIsInstance<ResultReturnProduct>().size % 20 == 0){
            adapter.insertItem(positionStart,LoadMore())
            presenter.getListReturnProduct(totalItemsCount,mFilter,false,productCodeFilter)
        }

    }

    /**
     * Clears the rows and the scroll listener's page count together, so the next scroll starts
     * counting from zero again.
     */
    override fun resetEndless() {
        adapter.clearAll()
        recycleList.resetEndlessScrolling()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        // Runs after detachView so that no presenter callback or bus event reaches a destroyed
        // view.
        bus.unregister(this)
    }

    /**
     * Always resets first, so old rows and paging state are gone before the new request. The
     * product code goes to the presenter as a separate argument, not inside the filter string.
     */
    private fun filter(skip: Int, filter: String ,isLoadFirst: Boolean) {
        resetEndless()
        presenter.getListReturnProduct(skip, filter,isLoadFirst,productCodeFilter)
    }



    /**
     * Builds the filter dialog around local copies of the applied state. Edits change only those
     * copies, and Apply commits them, so closing the dialog discards them.
     */
    private fun showDialogFilter() {
        val materialDialog = MaterialDialog(parent)
            .customView(
                R.layout.popup_filter_return_product,
                noVerticalPadding = true
            )
            .cornerRadius(16f)

        val tvFromDate = materialDialog.findViewById<Button>(R.id.btn_FromDate)
        val btnDeleteFromDate = materialDialog.findViewById<ImageButton>(R.id.btnRemoveFromDate)
        val tvToDate = materialDialog.findViewById<Button>(R.id.btn_ToDate)
        val btnDeleteToDate = materialDialog.findViewById<ImageButton>(R.id.btnRemoveToDate)
        val tvChooseState = materialDialog.findViewById<Button>(R.id.btn_ChooseState)
        val tvChooseCustomer = materialDialog.findViewById<ConstraintLayout>(R.id.btn_ChooseCustomer)
        val btnDeleteCustomer = materialDialog.findViewById<ImageButton>(R.id.btnRemoveCustomer)
        val tvCustomer = materialDialog.findViewById<TextView>(R.id.tvCustomer)
        val edtCode = materialDialog.findViewById<EditText>(R.id.edt_ReturnProductCode)
        val edtProductCode = materialDialog.findViewById<EditText>(R.id.edt_ProductCode)
        var startDateFilter = startDate
        var endDateFilter = endDate

        var listCheck = listStatusFilter

        if (startDate != null) {
            tvFromDate.text = startDate!!.convertToDateString()
            btnDeleteFromDate.visibility = View.VISIBLE
        }

        if (endDate != null) {
            tvToDate.text = endDate!!.convertToDateString()
            btnDeleteToDate.visibility = View.VISIBLE
        }

        materialDialog.findViewById<ImageButton>(R.id.btn_Close).setOnClickListener {
            materialDialog.dismiss()
        }

        tvFromDate.setOnClickListener {
            // The picker is opened with no start bound, and only its from value is used; the to
            // value is ignored here.
            parent.showDialogDateV2(startDate = null, endDate = endDateFilter) { from, to ->
                startDateFilter = from
                tvFromDate.text = from.convertToStringDateFormat()
                btnDeleteFromDate.visibility = View.VISIBLE
            }
        }

        btnDeleteFromDate.setOnClickListener {
            startDateFilter = null
            tvFromDate.text = null
            btnDeleteFromDate.visibility = View.GONE
        }

        tvToDate.setOnClickListener {
            // For example, picking a day stores 23:59:59 of that day. The button shows the raw
            // picked date, while endDateFilter keeps the adjusted time.
            parent.showDialogDateV2(startDate = startDateFilter, endDate = endDateFilter) { from, to ->
                // The end of the range covers the whole selected day
                val endDateFilterCalendar = Calendar.getInstance()
                endDateFilterCalendar.time = to
                endDateFilterCalendar.set(Calendar.HOUR_OF_DAY, 23)
                endDateFilterCalendar.set(Calendar.MINUTE, 59)
                endDateFilterCalendar.set(Calendar.SECOND, 59)
                endDateFilter = endDateFilterCalendar.time
                tvToDate.text = to.convertToStringDateFormat()
                btnDeleteToDate.visibility = View.VISIBLE
            }
        }

        btnDeleteToDate.setOnClickListener {
            endDateFilter = null
            tvToDate.text = null
            btnDeleteToDate.visibility = View.GONE
        }

        // The summary names the statuses only for one or two selections; with none or all three,
        // the button text is cleared.
        when (listCheck.size) {
            1 -> {
                tvChooseState.text = listCheck[0].second
            }
            2 -> {
                tvChooseState.text = listCheck[0].second + ", " + listCheck[1].second
            }
            else -> {
                tvChooseState.text = null
            }
        }

        tvChooseState.setOnClickListener {
            // The chosen list replaces the local copy and is only committed to listStatusFilter
            // when Apply is pressed.
            showDialogStatus(listCheck) {
                listCheck = it
                when (it.size) {
                    1 -> {
                        tvChooseState.text = it[0].second
                    }
                    2 -> {
                        tvChooseState.text = it[0].second + ", " + it[1].second
                    }
                    else -> {
                        tvChooseState.text = null
                    }
                }
            }
        }

        var customerTemp = customerFilter
        if (customerTemp != null) {
            tvCustomer.text = customerTemp!!.second
            btnDeleteCustomer.visibility = View.VISIBLE
        }

        tvChooseCustomer.setOnClickListener {
            showDialogCustomer {
                tvCustomer.text = it.name
                // Stores the partner id for the query and the name for redisplay the next time the
                // dialog opens.
                customerTemp = Pair(it.id, it.name!!)
                btnDeleteCustomer.visibility = View.VISIBLE
            }
        }

        btnDeleteCustomer.setOnClickListener {
            customerTemp = null
            tvCustomer.text = null
            btnDeleteCustomer.visibility = View.GONE
        }

        edtCode.setText(documentCodeFilter)
        edtProductCode.setText(productCodeFilter)

        materialDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btn_Apply).setOnClickListener {
            // The query is rebuilt from scratch on every Apply, so old clauses never pile up.
            mFilter = ""

            startDate = startDateFilter
            endDate = endDateFilter
            productCodeFilter = edtProductCode.text.toString()
            documentCodeFilter = edtCode.text.toString()
            val code =
                if (documentCodeFilter.isEmpty()) null else "(substringof(%27$documentCodeFilter%27,Code))"

            // A range with only one end is rejected with a toast, and so is a start after the end.
            // Either way the dialog stays open and no reload happens.
            if ((startDate == null && endDate != null) || (startDate != null && endDate == null)) {
                parent.showToast(getString(R.string.vui_long_nhap_du_du_lieu),true,4)
                return@setOnClickListener
            }else if(startDate != null && endDate != null){
                if(startDate!!.after(endDate!!)){
                    parent.showToast(getString(R.string.quy_dinh_thoi_gian_bat_dau),true,1)
                    return@setOnClickListener
                }
            }

            // The start bound is inclusive (ge) and the end bound exclusive (lt). Both are built
            // from convertToTimeZone output.
            val filterStartDate =
                if (startDate != null) "ReturnDate+ge+'datetime''+${startDate?.convertToTimeZone()}'''" else null
            val filterEndDate =
                if (endDate != null) "ReturnDate+lt+'datetime''+${endDate?.convertToTimeZone()}'''" else null
            listStatusFilter = listCheck

            // One status gives its own clause, and two give (A+or+B). With none or all three, no
            // status clause is added.
            val filterStatus = when (listStatusFilter.size) {
                1 -> {
                    listStatusFilter[0].first.filterStatus()
                }
                2 -> {
                    val text = "(" + listStatusFilter[0].first.filterStatus() + "+or+"
                    "$text" + "${listStatusFilter[1].first.filterStatus()}" + ")"
                }
                else -> {
                    null
                }
            }

            customerFilter = customerTemp
            val filterCustomer =
                if (customerFilter != null) "PartnerId+eq+${customerFilter!!.first}" else null

            // Unset parts are null and dropped here, so only the clauses that are present get
            // joined. For example, code and customer 5 give
            // (substringof(%27ABC%27,Code))+and+PartnerId+eq+5.
            val filtersList =
                mutableListOf(code, filterStatus, filterCustomer, filterStartDate, filterEndDate).filterNotNull()
            filtersList.forEachIndexed { index, filterValue ->
                var filterValueTemp = filterValue
                if (index != filtersList.lastIndex) {
                    filterValueTemp += "+and+"
                }
                mFilter += filterValueTemp
            }
            // The presenter keeps the query and product code as well, which lets its own calls,
            // such as paging, reuse them.
            presenter.mFilter = mFilter
            presenter.productCode = edtProductCode.text.toString()

            // Reloads from skip 0 as a first load, so the list is replaced rather than appended
            // to.
            filter(0, mFilter,true)
            materialDialog.dismiss()
        }
        parent.setMaterialDialog(materialDialog)
        materialDialog.show()
    }

    //region Status
    fun showDialogStatus(list: List<Pair<Int, String>>, actionDone: (List<Pair<Int, String>>) -> Unit) {
        val materialDialog = MaterialDialog(parent)
            .customView(
                R.layout.popup_choose_status,
                scrollable = true,
                noVerticalPadding = true
            )
            .cornerRadius(16f)

        // Holds the working selection, seeded from the passed list and then changed by the
        // checkbox listeners.
        val listCheck = mutableListOf<Pair<Int, String>>()

        // Boxes are checked here before any listener is attached, so this seeding does not add
        // each pair a second time.
        list.forEach {
            if (it.first == 1) {
                materialDialog.findViewById<CheckBox>(R.id.cbx_OnProcess).isChecked = true
                listCheck.add(Pair(1, getString(R.string.trang_thai_dang_xu_ly)))
            }
            if (it.first == 3) {
                materialDialog.findViewById<CheckBox>(R.id.cbx_Cancel).isChecked = true
                listCheck.add(Pair(3, getString(R.string.trang_thai_loai_bo)))
            }
            if (it.first == 2) {
                materialDialog.findViewById<CheckBox>(R.id.cbx_Done).isChecked = true
                listCheck.add(Pair(2, getString(R.string.trang_thai_hoan_thanh)))
            }
        }

        materialDialog.findViewById<ImageButton>(R.id.btn_CloseDialog).setOnClickListener {
           materialDialog.dismiss()
        }

        // Removing works because Pair compares by value: the id plus the same label string matches
        // the entry that was added.
        materialDialog.findViewById<CheckBox>(R.id.cbx_OnProcess).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                listCheck.add(Pair(1, getString(R.string.trang_thai_dang_xu_ly)))
            } else {
                listCheck.remove(
                    Pair(
                        1,
                        getString(R.string.trang_thai_dang_xu_ly)
                    )
                )
            }
        }

        materialDialog.findViewById<CheckBox>(R.id.cbx_Cancel).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                listCheck.add(Pair(3, getString(R.string.trang_thai_loai_bo)))
            } else {
                listCheck.remove(
                    Pair(
                        3,
                        getString(R.string.trang_thai_loai_bo)
                    )
                )
            }
        }

        materialDialog.findViewById<CheckBox>(R.id.cbx_Done).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                listCheck.add(Pair(2, getString(R.string.trang_thai_hoan_thanh)))
            } else {
                listCheck.remove(
                    Pair(
                        2,
                        getString(R.string.trang_thai_hoan_thanh)
                    )
                )
            }
        }

        materialDialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btn_Apply).setOnClickListener {
            // Passes back the pairs in the order they were checked, and that order decides the
            // label order in the summary.
            actionDone(listCheck)
            materialDialog.dismiss()
        }

        parent.setMaterialDialog(materialDialog)
        materialDialog.show()
    }
    //endregion

    //region Customer
    fun showDialogCustomer(action: (Partner) -> Unit) {
        val dialog = MaterialDialog(parent)
            .customView(
                R.layout.popup_search_customer_filter,
                noVerticalPadding = true
            )
            .cornerRadius(16f)
        // Opens with the first page of partners for an empty search. Picking a row passes the
        // Partner to the caller and closes this dialog.
        val edtSearch = dialog.view.findViewById<EditText>(R.id.edtSearch)
        val recycle = dialog.view.findViewById<BaseRecycleView>(R.id.recycleList)

        val customerAdapter = CustomerFilterAdapter(parent).setAdapter {
            action(it)
            dialog.dismiss()
        }
        // The current search text, kept so that later pages are fetched for the same search.
        var keySearch = ""
        recycle.setAdapter(customerAdapter)
        recycle.initLinearLayoutManager(0, false)
        presenter.getPartnerList("", 0) {
            customerAdapter.setList(it.toMutableList() as MutableList<Any>)
        }

        recycle.setOnEndlessScrolling(object : OnEndlessScrolling {
            override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
                val positionStart = customerAdapter.itemCount
                if (customerAdapter.getList()[positionStart - 1] is LoadMore) return

                // Here the page test uses totalItemsCount from the scroll listener rather than
                // counting rows, so a full page of 20 is still what triggers the next request.
                if (totalItemsCount % 20 == 0) {
                    customerAdapter.insertItem(positionStart, LoadMore())
                    presenter.getPartnerList(keySearch, totalItemsCount) {
                        customerAdapter.loadMoreItem(it)
                    }
                }

            }

            override fun resetEndless() {

            }
        })

        dialog.findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog.dismiss()
        }
        val tw = object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Each text change reloads the partner list from skip 0 for the new text and replaces
            // the adapter contents.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                keySearch = p0.toString()
                presenter.getPartnerList(p0.toString(), 0) {
                    customerAdapter.clearAll()
                    customerAdapter.setList(it.toMutableList() as MutableList<Any>)
                }
            }
        }

        // The watcher is attached only while the search field has focus and removed when focus is
        // lost.
        edtSearch.setOnFocusChangeListener { view, b ->
            if (b) edtSearch.addTextChangedListener(tw)
            else edtSearch.removeTextChangedListener(tw)
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }
    //endregion


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reLoad(event: BusEvent.ActionReload) {
        // Any reload event posted on the bus reloads the first page on the main thread, using the
        // filter currently applied.
        filter(0, mFilter,true)
    }
}

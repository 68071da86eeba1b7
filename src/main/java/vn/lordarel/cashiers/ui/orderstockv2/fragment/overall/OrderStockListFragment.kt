/*
 * Shows a paged list of order-stock records with pull-to-refresh, endless scrolling, a search view
 * and a filter dialog. The presenter does the loading and calls back into showOrderStockList,
 * showProgress, showRefreshing and updateUiByResult to update the screen. The filter fields are
 * the state every load reuses: mFilter and productCodeFilter go with each first-page, refresh and
 * next-page request. The filter dialog edits local copies of these fields and writes them back
 * only on Apply. The presenter is attached and the event bus registered during setup, then both
 * are released in onDestroy.
 */
package vn.lordarel.cashiers.ui.orderstockv2.fragment.overall

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.adapter.SupplierFilterAdapter
import vn.lordarel.cashiers.ui.orderstockv2.OrderStockActivity
import vn.lordarel.cashiers.ui.orderstockv2.adapter.OrderStockAdapter
import vn.lordarel.cashiers.util.extension.convertToDateString
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.filterStatus
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class OrderStockListFragment : BaseFragment(), OrderStockListContract.View, OnEndlessScrolling {

    @Inject
    lateinit var presenter: OrderStockListPresenter

    @Inject
    lateinit var adapter: OrderStockAdapter

    @Inject
    lateinit var bus: EventBus

    /**
     * The cast throws ClassCastException if this fragment is hosted by any activity other than
     * OrderStockActivity.
     */
    override val parent: OrderStockActivity
        get() = baseActivity as OrderStockActivity

    /**
     * Deferred until first use in createVariableView, and built only once.
     */
    private val layoutAnimation: LayoutAnimationController by lazy {
        AnimationUtils.loadLayoutAnimation(parent, R.anim.zlayout_slide_to_right)
    }

    /**
     * Applied supplier filter as its id and display name, or null when none is chosen.
     */
    private var supplierFilter: Pair<Int, String>? = null
    /**
     * Applied date range; the dialog allows either both dates or neither.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Composed filter string sent with every load; an empty string means no clause is applied.
     */
    private var mFilter = ""
    /**
     * Applied status selections as code and label pairs, in the order they were checked.
     */
    private var listStatusFilter: List<Pair<Int, String>> = mutableListOf()
    /**
     * Kept only to prefill the dialog; on Apply it becomes part of mFilter.
     */
    private var documentCodeFilter: String = ""
    /**
     * Sent to the presenter as its own argument on every load, not inside mFilter.
     */
    private var productCodeFilter: String = ""
    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Injection comes first so presenter, adapter and bus are set before attachView on the
        // next line.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_supplier_group_list, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {

        requireView().findViewById<BaseRecycleView>(R.id.recycleList).apply {
            layoutAnimation = this@OrderStockListFragment.layoutAnimation
        }
        //init recycle
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).apply {
            // Tapping a row opens that record's detail screen through the host activity.
            setAdapter(this@OrderStockListFragment.adapter.listener {
                this@OrderStockListFragment.parent.goToFragmentDetail(it)
            })
            initLinearLayoutManager(0, false)
        }
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setOnEndlessScrolling(this)

        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).apply {
            // Refresh reruns the currently applied filter from the first page.
            setOnRefreshListener {
                filter(mFilter)
                resetEndless()
            }
        }


        requireView().findViewById<FloatingActionButton>(R.id.addNewView).setOnClickListener {
            // Read permission is checked first, so a user lacking both permissions sees the read
            // message.
            if (!parent.readPermission) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_xem_hang_hoa), false, 4)
            } else if (!parent.createPermission) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
            } else {
                // An empty OrderStockResult makes the edit screen start a new record.
                parent.goToEditActivity(OrderStockResult())
            }

        }

    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // savedInstanceState is null only on first creation, so a restored fragment does not
        // reload. The first load asks for offset 0 with no product code and an empty filter.
        if (savedInstanceState == null) {
            presenter.loadOrderStock(0, true,null,"")
        }

        // EventBus throws if the same subscriber registers twice, so a repeated setup call is
        // guarded.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
    }

    override fun createVariableReload(bundle: Bundle) {

    }


    /**
     * Clears the list and the endless-scroll state, then loads offset 0 with isFirst set. Storing
     * the filter lets refresh and load-more reuse it.
     */
    private fun filter(filter: String) {
        resetEndless()
        mFilter = filter
        presenter.loadOrderStock(0, true, productCodeFilter, mFilter)
    }

    override fun showOrderStockList(listData: MutableList<Any>, isFirst: Boolean) {
        // A first page replaces the list and replays the slide animation, and later pages are
        // appended.
        if (isFirst) {
            adapter.setList(listData)
            requireView().findViewById<BaseRecycleView>(R.id.recycleList).scheduleLayoutAnimation()
        } else {
            adapter.loadMoreItem(listData)
        }
    }

    override fun showProgress(isShow: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).apply {
            visibility = if (isShow) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun showRefreshing(isShow: Boolean) {
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = isShow

    }

    override fun updateUiByResult(isEmpty: Boolean, isFirst: Boolean) {
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).apply {
            // The empty-result image appears only when the first page is empty; an empty later
            // page leaves it hidden.
            visibility = if (isEmpty && isFirst) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.invoice, menu)
        // The SearchView from the inflated menu is passed to the presenter, which wires up the
        // search.
        presenter.searchOrderStock(menu.findItem(R.id.action_search).actionView as SearchView)
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            R.id.action_filter -> {
                showDialogFilter()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    }

    /**
     * A LoadMore item at the end marks a request in flight, so repeated scroll callbacks send no
     * duplicate request. Only real rows are counted, not placeholders. With 40 rows, 40 % 20 is 0,
     * so the next page is requested from presenter.countLoaded; with 37 rows nothing is requested.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val lstCurrent = adapter.itemCount
        val lastView = adapter.list[lstCurrent - 1]
        if (lastView !is LoadMore) {
            val size = adapter.list.filterIsInstance<OrderStockResult>().size
            if (size % 20 == 0) {
                adapter.insertItem(lstCurrent, LoadMore())
                presenter.loadOrderStock(presenter.countLoaded, false, productCodeFilter, mFilter)
            }
        }
    }

    /**
     * Emptying the adapter together with the scroll state lets endless scrolling count again from
     * zero.
     */
    override fun resetEndless() {
        adapter.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()
    }

    /**
     * Pairs with attachView in setLayout and register in createVariableNormal.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        bus.unregister(this)
    }

    /**
     * Every control edits local copies: copyFromDate, copyToDate, listCheck and supplier. The
     * fragment fields change only when Apply succeeds, so closing the dialog discards the edits.
     */
    private fun showDialogFilter() {
        val dialog = MaterialDialog(parent)
            .customView(R.layout.popup_filter_order_stock, scrollable = false, noVerticalPadding = true)
            .cornerRadius(16f)
        val btnFilterFromDate = dialog.findViewById<Button>(R.id.btn_FromDate)
        val btnRemoveFromDate = dialog.findViewById<ImageButton>(R.id.btnRemoveFromDate)
        val btnFilterToDate = dialog.findViewById<Button>(R.id.btn_ToDate)
        val btnRemoveToDate = dialog.findViewById<ImageButton>(R.id.btnRemoveToDate)
        val btnChooseState = dialog.findViewById<Button>(R.id.btn_ChooseState)
        val btnChooseSupplier = dialog.findViewById<ConstraintLayout>(R.id.btn_ChooseSupplier)
        val btnRemoveSupplier = dialog.findViewById<ImageButton>(R.id.btnRemoveSupplier)
        val tvSupplier = dialog.findViewById<TextView>(R.id.tvSupplier)
        val edtOrderStockCode = dialog.findViewById<EditText>(R.id.edt_OrderStockCode)
        val edtProductCode = dialog.findViewById<EditText>(R.id.edt_ProductCode)

        var copyFromDate: Date? = startDate
        var copyToDate: Date? = endDate
        // Prefills each date button from the applied range and shows its clear button.
        copyFromDate?.let {
            btnFilterFromDate.text = it.convertToDateString()
            btnRemoveFromDate.visibility = View.VISIBLE
        }
        copyToDate?.let {
            btnFilterToDate.text = it.convertToDateString()
            btnRemoveToDate.visibility = View.VISIBLE
        }
        dialog.findViewById<ImageButton>(R.id.btn_Close).setOnClickListener {
            dialog.dismiss()
        }

        btnFilterFromDate.setOnClickListener {
            // The chosen start date is kept only in the local copy until Apply.
            parent.showDialogDateV2(startDate = null, endDate = copyToDate, action = { dateFrom, _ ->
                copyFromDate = dateFrom
                btnFilterFromDate.text = dateFrom.convertToStringDateFormat()
                btnRemoveFromDate.visibility = View.VISIBLE
            })
        }
        btnRemoveFromDate.setOnClickListener {
            copyFromDate = null
            btnFilterFromDate.text = null
            btnRemoveFromDate.visibility = View.GONE
        }

        btnFilterToDate.setOnClickListener {
            // For example, a pick of some day at 00:00 is stored as that day at 23:59:59, while
            // the button shows the date as picked.
            parent.showDialogDateV2(startDate = copyFromDate, endDate = copyToDate, action = { _, dateTo ->
                // the end date covers the whole selected day
                val date = Calendar.getInstance()
                date.time = dateTo
                date.set(Calendar.HOUR_OF_DAY, 23)
                date.set(Calendar.MINUTE, 59)
                date.set(Calendar.SECOND, 59)
                copyToDate = date.time

                btnFilterToDate.text = dateTo.convertToStringDateFormat()
                btnRemoveToDate.visibility = View.VISIBLE
            })
        }
        btnRemoveToDate.setOnClickListener {
            copyToDate = null
            btnFilterToDate.text = null
            btnRemoveToDate.visibility = View.GONE
        }
        // One or two selections are shown joined by a comma. Zero or three selections leave the
        // label blank.
        var listCheck: List<Pair<Int, String>> = listStatusFilter
        when (listCheck.size) {
            1 -> {
                btnChooseState.text = listCheck[0].second
            }
            2 -> {
                btnChooseState.text = listCheck[0].second + ", " + listCheck[1].second
            }
            else -> {
                btnChooseState.text = null
            }
        }


        // The status dialog receives the current local selection, and its result replaces
        // listCheck and refreshes the label.
        btnChooseState.setOnClickListener {
            showDialogStatus(listCheck) {
                listCheck = it
                when (it.size) {
                    1 -> {
                        btnChooseState.text = it[0].second
                    }
                    2 -> {
                        btnChooseState.text = it[0].second + ", " + it[1].second
                    }
                    else -> {
                        btnChooseState.text = null
                    }
                }

            }
        }

        // Local copy of the supplier; choosing or clearing one changes only this until Apply.
        var supplier = supplierFilter
        supplier?.let {
            tvSupplier.text = it.second
            btnRemoveSupplier.visibility = View.VISIBLE

        }
        btnChooseSupplier.setOnClickListener {
            // Picking a supplier stores its id and name and reveals the clear button.
            showDialogSupplier {
                tvSupplier.text = it.name
                supplier = Pair(it.id, it.name)
                btnRemoveSupplier.visibility = View.VISIBLE
            }
        }
        btnRemoveSupplier.setOnClickListener {
            supplier = null
            tvSupplier.text = null
            btnRemoveSupplier.visibility = View.GONE
        }

        // The code fields start from the last applied values.
        edtOrderStockCode.setText(documentCodeFilter)
        edtProductCode.setText(productCodeFilter)

        dialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btn_Apply).setOnClickListener {
            // Reset because the loop below builds the string by appending.
            mFilter = ""
            startDate = copyFromDate
            endDate = copyToDate

            productCodeFilter = edtProductCode.text.toString()
            documentCodeFilter = edtOrderStockCode.text.toString()
            // No clause is added when the document code field is empty.
            val document = if (documentCodeFilter.isEmpty()) {
                null
            } else {
                "(substringof(%27$documentCodeFilter%27,Code))"
            }
            // Exactly one date set is rejected with a toast, and the dialog stays open.
            if (startDate == null && endDate != null || startDate != null && endDate == null) {
                parent.showToast(getString(R.string.vui_long_nhap_du_du_lieu), true, 4)
                return@setOnClickListener
            }
            if (startDate != null && endDate != null) {
                // A start date later than the end date is rejected as well.
                if (startDate!!.after(endDate)) {
                    parent.showToast(getString(R.string.quy_dinh_thoi_gian_bat_dau), true, 1)
                    return@setOnClickListener
                }

            }
            // Start bound is inclusive (ge) and end bound exclusive (lt), each date passed through
            // convertToTimeZone first.
            val fromD = startDate?.let {
                "DocumentDate+ge+'datetime''+${it.convertToTimeZone()}'''"
            }
            val toD = endDate?.let {
                "DocumentDate+lt+'datetime''+${it.convertToTimeZone()}'''"
            }
            listStatusFilter = listCheck
            // A single status gives its own clause. Two are wrapped in parentheses and joined with
            // +or+. Any other count, including all three, adds no status clause.
            val status = when (listStatusFilter.size) {
                1 -> {
                    listStatusFilter[0].first.filterStatus()
                }
                2 -> {
                    "(" + listStatusFilter[0].first.filterStatus() + "+or+" + listStatusFilter[1].first.filterStatus() + ")"
                }
                else -> {
                    null
                }
            }
            supplierFilter = supplier
            // The supplier clause matches on its numeric id.
            val partner = supplierFilter?.let {
                "PartnerId+eq+${it.first}"
            }
            //format filter
            val listFilter =
                listOf<String?>(
                    document,
                    status,
                    partner,
                    fromD,
                    toD
                ).filterNotNull()
            // Null clauses were dropped above, so the joiner never leaves a dangling +and+. For
            // example, document and partner clauses give "document+and+partner", and with no
            // clauses mFilter stays empty.
            listFilter.forEachIndexed { i, s ->
                mFilter += if (i != listFilter.lastIndex) {
                    "$s+and+"
                } else {
                    s
                }
            }
            // Reloads from the first page with the new filter before the dialog closes.
            filter(mFilter)
            dialog.dismiss()

        }
        parent.setMaterialDialog(dialog)
        dialog.show()

    }

    /**
     * Shows the status checkboxes and returns the checked code and label pairs through actionDone
     * on Apply. Closing the dialog returns nothing.
     */
    fun showDialogStatus(list: List<Pair<Int, String>>, actionDone: (List<Pair<Int, String>>) -> Unit) {
        val dialog = MaterialDialog(parent)
            .customView(R.layout.popup_choose_status, scrollable = true, noVerticalPadding = true)
            .cornerRadius(16f)
        // Rebuilt from the incoming codes, with labels read again from resources, so entries match
        // those built by the listeners below.
        val listCheck = mutableListOf<Pair<Int, String>>()
        // The checkboxes are checked before their listeners are attached below, so prefilling does
        // not add any pair a second time.
        list.forEach {
            if (it.first == 1) {
                dialog.findViewById<CheckBox>(R.id.cbx_OnProcess).isChecked = true
                listCheck.add(Pair(1,getString(R.string.trang_thai_dang_xu_ly)))

            }
            if (it.first == 3) {
                dialog.findViewById<CheckBox>(R.id.cbx_Cancel).isChecked = true
                listCheck.add(Pair(3,getString(R.string.trang_thai_loai_bo)))

            }
            if (it.first == 2) {
                listCheck.add(Pair(2,getString(R.string.trang_thai_hoan_thanh)))
                dialog.findViewById<CheckBox>(R.id.cbx_Done).isChecked = true
            }
        }
        dialog.findViewById<ImageButton>(R.id.btn_CloseDialog).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<CheckBox>(R.id.cbx_OnProcess).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                listCheck.add(Pair(1,getString(R.string.trang_thai_dang_xu_ly)))
            } else {
                // Removal works because Pair compares by value: a new pair with the same code and
                // label equals the stored one.
                listCheck.remove(Pair(1,getString(R.string.trang_thai_dang_xu_ly)))
            }
        }
        dialog.findViewById<CheckBox>(R.id.cbx_Cancel).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                listCheck.add(Pair(3,getString(R.string.trang_thai_loai_bo)))
            } else {
                listCheck.remove(Pair(3,getString(R.string.trang_thai_loai_bo)))
            }
        }
        dialog.findViewById<CheckBox>(R.id.cbx_Done).setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                listCheck.add(Pair(2,getString(R.string.trang_thai_hoan_thanh)))
            } else {
                listCheck.remove(Pair(2,getString(R.string.trang_thai_hoan_thanh)))
            }
        }
        dialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btn_Apply).setOnClickListener {
            actionDone.invoke(listCheck)
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Shows a searchable, paged supplier list; tapping a row passes it to action and closes the
     * dialog.
     */
    fun showDialogSupplier(action: (SupplierResult) -> Unit) {
        val dialog = MaterialDialog(parent)
            .customView(R.layout.popup_search_supplier_filter, scrollable = false, noVerticalPadding = true)
            .cornerRadius(16f)
        val edt = dialog.view.findViewById<EditText>(R.id.edtSearch)
        val recycle = dialog.view.findViewById<BaseRecycleView>(R.id.recycleList)
        val linearAdd = dialog.findViewById<FloatingActionButton>(R.id.addNewPartner)
        // This picker only selects, so the add button is hidden.
        linearAdd.visibility = View.GONE
        val adapter = SupplierFilterAdapter(parent).setAdapter {
            action.invoke(it)
            dialog.dismiss()
        }
        // Holds the latest typed text so that later pages use the same search as the first one.
        var keySearch = ""
        recycle.setAdapter(adapter)
        recycle.initLinearLayoutManager(0, false)
        // First page: empty search text, offset 0.
        presenter.loadSupplierList("", 0) {
            adapter.setList(it.toMutableList())
        }

        recycle.setOnEndlessScrolling(object : OnEndlessScrolling {
            override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
                val lstCurrent = adapter.itemCount
                val lastView = adapter.list[lstCurrent - 1]
                // Same LoadMore guard as the main list, but this one tests the scroll listener's
                // totalItemsCount: 40 requests from offset 40, and 37 does not.
                if (lastView !is LoadMore) {
                    if (totalItemsCount % 20 == 0) {
                        adapter.insertItem(lstCurrent, LoadMore())
                        presenter.loadSupplierList(keySearch, totalItemsCount) {
                            adapter.loadMoreItem(it)
                        }
                    }
                }

            }

            override fun resetEndless() {
            }


        })
        dialog.findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dialog.dismiss()
        }
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Each keystroke reloads from offset 0 and replaces the whole list.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                keySearch = p0.toString()
                presenter.loadSupplierList(p0.toString(), 0) {

                    adapter.clearAll()
                    adapter.setList(it.toMutableList())
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        }
        // The watcher is attached only while the field has focus and removed when focus leaves.
        // addTextChangedListener adds duplicates, so refocusing would otherwise fire each search
        // twice.
        edt.setOnFocusChangeListener { view, b ->
            if (b) {
                edt.addTextChangedListener(textWatcher)
            } else {
                edt.removeTextChangedListener(textWatcher)
            }
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Runs on the main thread and reloads from the first page with an empty filter string. The
     * stored productCodeFilter is still sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReload(event: BusEvent.ActionReload) {
        filter("")
    }
}

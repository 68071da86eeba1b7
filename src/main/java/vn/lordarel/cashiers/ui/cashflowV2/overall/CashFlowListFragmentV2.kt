/*
 * Shows a paged list of cash-flow records with four summary totals, lets the user open, create or
 * filter records, and keeps that list in step with the presenter. The presenter loads pages and
 * calls back into showCashFlowList, showOverView, updateUiByResult and the progress methods.
 * Pull-to-refresh, Apply in the filter dialog and a bus ActionReload event each clear the adapter
 * and reload from offset 0. All three pass the stored query in mFilter and the account id mapped
 * to "-1", "" or the id. Injection happens in setLayout before anything uses the presenter, and
 * the bus is registered in createVariableNormal and unregistered in onDestroyView.
 */
package vn.lordarel.cashiers.ui.cashflowV2.overall

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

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
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.CastFlow
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.ui.cashflowV2.CashFlowActivityV2
import vn.lordarel.cashiers.ui.cashflowV2.adapter.CashFlowListAdapterV2
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout
import vn.lordarel.cashiers.util.extension.convertToDateString
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.filterAccountingGroup
import vn.lordarel.cashiers.util.extension.filterCashFlowForm
import vn.lordarel.cashiers.util.extension.filterTransDateFrom
import vn.lordarel.cashiers.util.extension.filterTransDateTo
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Acts as the presenter's view and as the endless-scroll listener of the list, so pages are
 * requested from here as the user scrolls.
 */
class CashFlowListFragmentV2 : BaseFragment(), CashFlowListContractV2.View,
    OnEndlessScrolling {

    @Inject
    lateinit var presenter: CashFlowListPresenterV2

    @Inject
    lateinit var adapter: CashFlowListAdapterV2

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    /**
     * Last applied query string, with an empty string meaning no filter. Refresh, paging and
     * reload events reuse it unchanged; only Apply in the filter dialog rebuilds it.
     */
    private var mFilter = ""

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection must run first: presenter and adapter are lateinit, and reading them before
        // inject throws UninitializedPropertyAccessException.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_cash_flow_list_v2, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).apply {
            // A tap on a row hands that row's record to the activity's editable screen.
            adapter = this@CashFlowListFragmentV2.adapter.listener {
                this@CashFlowListFragmentV2.parent.goToEditableFragment(it)
            }
            initLinearLayoutManager(isHorizontal = false, isReverse = false)
        }
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setOnEndlessScrolling(this)
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            resetEndless()
            // The account argument maps accountIdFilter: Int.MAX_VALUE becomes "-1", 0 becomes ""
            // and any other id is used as text, so 7 becomes "7". The same mapping is repeated in
            // loadNextPage, Apply and actionReload.
            filter(
                mFilter,
                if (accountIdFilter == Int.MAX_VALUE) "-1" else if (accountIdFilter == 0) "" else "$accountIdFilter"
            )
        }

        requireView().findViewById<FloatingActionButton>(R.id.addNewView)
            .setOnClickListener {

                // The permission check runs before the type dialog opens, so a user without create
                // permission never sees it.
                if (!parent.getCreatePermission()) {
                    parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                    return@setOnClickListener
                }

                // The new record carries only the transaction type picked in the dialog, 1 or 2;
                // every other field keeps its CastFlowResult default.
                showDialogAddNew {
                    parent.goToEditableFragment(
                        CastFlowResult(
                            accountingTransactionType = it
                        )
                    )
                }
            }
    }

    /**
     * The payment button reports 2 and the receipt button reports 1, the same codes the type
     * filter uses. Close dismisses without calling the callback.
     */
    private fun showDialogAddNew(type: (Int) -> Unit) {
        val dialog = MaterialDialog(parent).apply {
            customView(R.layout.dialog_add_new_cashflow, noVerticalPadding = true)
            cornerRadius(16f)
        }

        dialog.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btn_Close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.view.findViewById<Button>(R.id.btn_CreatePayment).setOnClickListener {
            type(2)
            dialog.dismiss()
        }
        dialog.view.findViewById<Button>(R.id.btn_CreateReceipt).setOnClickListener {
            type(1)
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Every filtered load starts over: the list and scroll state are cleared, then offset 0 is
     * requested with the same true flag used for a first page.
     */
    private fun filter(mFilter: String, accountId: String) {
        resetEndless()
        presenter.loadCashFlowList(
            0,
            true,
            mFilter,
            accountId
        )
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

        // A fresh start loads the first page with no account filter; after a state restore the
        // presenter's reloadCashFlow is called instead.
        if (savedInstanceState == null) {
            presenter.loadCashFlowList(0, true, mFilter, "")
        } else {
            presenter.reloadCashFlow()
        }


        setHasOptionsMenu(true)
        // The guard prevents registering twice, which EventBus rejects with an exception.
        if (!bus.isRegistered(this)) bus.register(this)
    }

    override fun onDestroyView() {
        // Unregistering here stops ActionReload from arriving after the view is gone, since
        // actionReload reaches requireView through resetEndless.
        if (bus.isRegistered(this)) bus.unregister(this)
        super.onDestroyView()
    }

    override fun showCashFlowList(cashFlow: CastFlow) {
        // The page's results are appended; clearing old rows is left to resetEndless.
        adapter.loadMoreItem(cashFlow.castflowResults)
    }

    override fun createVariableStart(bundle: Bundle) {

    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun showOverView(
        beginningFun: Double,
        totalRevenue: Double,
        totalExpenditure: Double,
        fundBalance: Double
    ) {
        requireView().findViewById<TextView>(R.id.tv_BeginningFun).text = beginningFun.formatPriceTimeDescription()
        requireView().findViewById<TextView>(R.id.tv_TotalRevenue).text= totalRevenue.formatPriceTimeDescription()
        requireView().findViewById<TextView>(R.id.tv_TotalExpenditure).text = totalExpenditure.formatPriceTimeDescription()
        requireView().findViewById<TextView>(R.id.tv_FunBalance).text = fundBalance.formatPriceTimeDescription()

        // The label shows "(VND)" only when the stored currency unit equals that exact symbol; any
        // other value shows "(USD)".
        requireView().findViewById<TextView>(R.id.tv_MoneyUnit).text = if (mPreferencesHelper.getCurrencyUnit() == "đ") "(VND)" else "(USD)"
    }

    override fun updateUiByResult(isEmpty: Boolean, isFirst: Boolean) {
        // The empty-state image appears only when the first page comes back empty. An empty later
        // page keeps it hidden, because rows are already shown.
        requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility = if (isEmpty && isFirst) View.VISIBLE else View.GONE
    }

    override fun displayRefresh(isDisplay: Boolean) {
        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = isDisplay
    }

    override fun showProgress(isShow: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility = if(isShow) View.VISIBLE else View.GONE
    }

    /**
     * The cast throws ClassCastException if this fragment is hosted by any other activity.
     */
    override fun getParent(): CashFlowActivityV2 {
        return baseActivity as CashFlowActivityV2
    }

    /**
     * A new page is requested only when the last row is not already a LoadMore placeholder, so one
     * request runs at a time. The loaded count must also be a multiple of 20. For example, 40 rows
     * request offset 40, while 37 rows mean the last page was short and nothing more is asked for.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val position = adapter.itemCount
        if (adapter.list[position - 1] !is LoadMore && totalItemsCount % 20 == 0) {
            adapter.insertItem(position, LoadMore())
            presenter.loadCashFlowList(
                totalItemsCount,
                false,
                mFilter,
                if (accountIdFilter == Int.MAX_VALUE) "-1" else if (accountIdFilter == 0) "" else "$accountIdFilter"
            )
        }
    }

    /**
     * Clearing the adapter and the scroll listener's state together restarts page counting from
     * zero.
     */
    override fun resetEndless() {
        adapter.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.filter, menu)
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
     * The applied filter state survives between dialog openings. The dialog edits local copies of
     * these fields and writes them back only on Apply, so closing the dialog discards its edits.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    private var listAccount: List<Int> = listOf()
    private var accountIdFilter: Int = 0
    /**
     * Type code: 0 means all, 1 is phieu_thu and 2 is phieu_chi, matching the radio ids in
     * showDialogType.
     */
    private var type = 0

    private fun showDialogFilter() {

        val dialog = MaterialDialog(parent).apply {
            customView(R.layout.popup_filter_cashflow_v2, noVerticalPadding = true)
            cornerRadius(16f)
        }

        val btnStartDate = dialog.findViewById<Button>(R.id.btn_DateFrom)
        val removeStartDate = dialog.findViewById<ImageButton>(R.id.btnRemoveStartDate)

        val btnEndDate = dialog.findViewById<Button>(R.id.btn_DateTo)
        val removeEndDate = dialog.findViewById<ImageButton>(R.id.btnRemoveEndDate)

        val btnAccountGroup = dialog.findViewById<Button>(R.id.btn_AccountGroup)
        val btnAccount = dialog.findViewById<Button>(R.id.btn_Account)

        val btnType = dialog.findViewById<Button>(R.id.btn_Type)

        var startDateDialog: Date? = startDate
        var endDateDialog: Date? = endDate


        dialog.findViewById<ImageButton>(R.id.btn_Close).setOnClickListener {
            dialog.dismiss()
        }

        if (startDateDialog != null) {
            removeStartDate.visibility = View.VISIBLE
            btnStartDate.text = startDateDialog.convertToDateString()
        }
        btnStartDate.setOnClickListener {
            // Only the picked start date is used. The current end date is passed along with it.
            parent.showDialogDateV2(startDate = null, endDate = endDateDialog) { start, _ ->
                btnStartDate.text = start.convertToDateString()
                startDateDialog = start
                removeStartDate.visibility = View.VISIBLE
            }
        }

        removeStartDate.setOnClickListener {
            startDateDialog = null
            btnStartDate.text = null
            removeStartDate.visibility = View.GONE
        }

        if (endDateDialog != null) {
            btnEndDate.text = endDateDialog!!.convertToDateString()
            removeEndDate.visibility = View.VISIBLE
        }
        btnEndDate.setOnClickListener {
            parent.showDialogDateV2(startDate = startDateDialog, endDate = endDateDialog) { _, end ->
                btnEndDate.text = end.convertToDateString()
                // The end date is moved to 23:59:59 of the picked day, so the whole day is
                // included; a pick at 00:00 becomes 23:59:59 of that day.
                val cal = Calendar.getInstance()
                cal.time = end
                cal.set(Calendar.HOUR_OF_DAY, 23)
                cal.set(Calendar.MINUTE, 59)
                cal.set(Calendar.SECOND, 59)
                endDateDialog = cal.time
                removeEndDate.visibility = View.VISIBLE
            }
        }

        removeEndDate.setOnClickListener {
            endDateDialog = null
            btnEndDate.text = null
            removeEndDate.visibility = View.GONE
        }

        // Holds indices into presenter.accountingGroup, not group ids.
        var listAccountGroupView = listAccount
        var name = ""
        // Builds the button label from the selected indices, with each name but the last followed
        // by a comma and a line break. Indices [0, 2] give the first and third group names on two
        // lines.
        listAccountGroupView.forEachIndexed { index, i ->
            name = name.plus(
                if (index != listAccountGroupView.lastIndex) "${presenter.accountingGroup[i].name},\n"
                else presenter.accountingGroup[i].name
            )
        }

        btnAccountGroup.text = name
        btnAccountGroup.setOnClickListener {

            // The multi-choice dialog returns the chosen indices, stored as a fresh list, and the
            // text to show on the button.
            parent.showDialogMultiChoice(
                R.string.hang_muc_thu_chi,
                presenter.accountingGroup.map { it.name },
                listAccountGroupView,
                false,
                R.string.ap_dung,
                { index, value ->
                    listAccountGroupView = index.toList()
                    btnAccountGroup.text = value
                }
            )
        }



        // A positive id must be in parent.listAccountFilter, because first() throws when
        // nothing matches.
        var accountViewId = accountIdFilter
        btnAccount.text =
            if (accountViewId > 0) parent.listAccountFilter
                .first { it.id == accountViewId }.name
            else null
        btnAccount.setOnClickListener {
            // An id of 0 or below clears the label, but the id is still stored, so the mapping at
            // Apply decides what is sent.
            parent.showDialogAccount(parent.listAccountFilter, accountViewId) { id, text ->
                btnAccount.text = if (id > 0) text else null
                accountViewId = id
            }
        }

        var typeView = type
        when (typeView) {
            2 -> btnType.text = getString(R.string.phieu_chi)
            1 -> btnType.text = getString(R.string.phieu_thu)
            else -> btnType.text = null
        }
        btnType.setOnClickListener {
            // The type picker opens on the current local choice, and its result replaces both the
            // label and typeView.
            showDialogType(typeView) { id, text ->
                btnType.text = if (id > 0) text else null
                typeView = id
            }
        }

        // Apply rejects a start after the end, and rejects having only one of the two dates.
        // Leaving both empty is allowed and adds no date clause.
        dialog.findViewById<Button>(R.id.btn_Apply).setOnClickListener {
            val startTime = startDateDialog
            val endTime = endDateDialog

            if (startTime != null && endTime != null) {
                if (startTime.after(endTime)) {
                    parent.showToast(getString(R.string.quy_dinh_thoi_gian_bat_dau), false, 4)
                    return@setOnClickListener
                }
            }

            if ((startTime == null && endTime != null) || (startTime != null && endTime == null)) {
                parent.showToast(R.string.vui_long_nhap_du_du_lieu, false, 4)
                return@setOnClickListener
            }

            // The query is rebuilt from scratch, so clauses from the previous filter never carry
            // over.
            mFilter = ""
            startDate = startTime
            endDate = endTime
            listAccount = listAccountGroupView
            accountIdFilter = accountViewId
            type = typeView

            var accGroup : String? = null
            if(listAccountGroupView.isNotEmpty()) {
                var accountingGroupFilter = ""
                // Group clauses are joined with "+or+"; one selected group yields its single
                // clause with no joiner.
                listAccountGroupView.forEachIndexed { index, i ->
                    accountingGroupFilter = accountingGroupFilter.plus(
                        if (index != listAccountGroupView.lastIndex) "${filterAccountingGroup(presenter.accountingGroup[i].id)}+or+"
                        else (filterAccountingGroup(presenter.accountingGroup[i].id))
                    )
                }
                accGroup = accountingGroupFilter
            }

            val start = if (startTime != null) {
                startTime.convertToTimeZone().filterTransDateFrom()
            } else null

            val end = if (endTime != null) {
                endTime.convertToTimeZone().filterTransDateTo()
            } else null

            // This String typeView shadows the Int one and is built from the just-saved type, so a
            // type of 0 adds no clause.
            var typeView: String? = null
            if (type != 0) {
                typeView = type.filterCashFlowForm()
            }

            // The non-null clauses are joined with "+and+" in the order start, end, group, type.
            // With only a start and a type the result is "start+and+type"; with none, mFilter
            // stays empty.
            listOfNotNull(
                start,
                end,
                accGroup,
                typeView
            ).forEachIndexed { index, s ->
                mFilter = mFilter.plus(if (index != listOfNotNull(
                        start,
                        end,
                        accGroup,
                        typeView
                    ).lastIndex) "$s+and+" else s)
            }

            val accountId = if(accountIdFilter == Int.MAX_VALUE) "-1" else if(accountIdFilter == 0) "" else "$accountIdFilter"
            filter(mFilter, accountId)

            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Builds one radio button per type code and reports the checked code with its label on Apply.
     * If nothing is checked, RadioGroup reports -1, so the callback receives -1 and an empty
     * label.
     */
    private fun showDialogType(current: Int, click: (Int, String) -> Unit) {

        val dialog = MaterialDialog(parent).apply {
            customView(R.layout.popup_account_change, noVerticalPadding = true)
            cornerRadius(16f)
        }

        dialog.findViewById<ImageButton>(R.id.btnCloseDialog).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.phuong_thuc)

        val data =
            listOf(
                Pair(0, getString(R.string.tat_ca)),
                Pair(1, getString(R.string.phieu_thu)),
                Pair(2, getString(R.string.phieu_chi)))

        // Removes any buttons the layout already holds, so only the three built below are shown.
        dialog.findViewById<RadioGroup>(R.id.radioGroup).removeAllViews()

        val inflater = LayoutInflater.from(parent)
        data.forEach {
            val rdbtn = inflater.inflate(
                R.layout.radio_button_channel,
                dialog.view,
                false
            ) as RadioButton
            rdbtn.text = it.second
            // The button id is set to the type code, which lets check(current) and
            // checkedRadioButtonId work directly in codes.
            rdbtn.id = it.first
            dialog.findViewById<RadioGroup>(R.id.radioGroup).addView(rdbtn)
            val param = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            // A 5dp bottom margin is converted to pixels for the current screen density.
            param.bottomMargin =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5F,
                    resources.displayMetrics
                ).toInt()
            rdbtn.layoutParams = param
        }
        dialog.findViewById<Button>(R.id.btnApply).setOnClickListener {

            val checkedRadioButtonId =
                dialog.findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId
            val value = data.firstOrNull { it.first == checkedRadioButtonId }?.second ?: ""
            click(checkedRadioButtonId, value)
            dialog.dismiss()
        }

        // Selection is applied after the buttons are added, since check needs the matching id to
        // be present in the group.
        dialog.findViewById<RadioGroup>(R.id.radioGroup).check(current)

        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Runs on the main thread because it touches views, and reloads the first page with the filter
     * and account that are currently applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun actionReload(event: BusEvent.ActionReload) {
        resetEndless()
        presenter.loadCashFlowList(
            0,
            true,
            mFilter,
            if (accountIdFilter == Int.MAX_VALUE) "-1" else if (accountIdFilter == 0) "" else "$accountIdFilter"
        )
    }
}

/*
 * Edits one cash-flow voucher, held in mCashFlowResult, whose accountingTransactionType is 1 or 2.
 * The voucher arrives serialized in the fragment arguments and is read in createVariableStart, so
 * it must be present before any view callback runs. setLayout injects dependencies and attaches
 * the presenter. createVariableView fills the widgets through showCashFlowDetail and then wires
 * listeners that write user input back into the same object. createVariableNormal asks the
 * presenter for accounting groups, whose name is shown by showAccountingGroup. Save and delete
 * hand the object to the presenter, and their success callbacks end in updateUi, which posts a
 * reload event and navigates back.
 */
package vn.lordarel.cashiers.ui.cashflowV2.detail

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.AccountingTransactionGroupPost
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.cashflowV2.CashFlowActivityV2
import vn.lordarel.cashiers.ui.cashflowV2.adapter.PartnerAdapter
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.util.extension.convertDateTimeToString2
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToHourString
import vn.lordarel.cashiers.util.extension.convertToHoursString
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * showCashFlowDetail, showAccountingGroup, updateUi and setTitleActionBarByTypeUi are the
 * CashflowDetailContract.View overrides; the dialogs and save/delete handlers share
 * mCashFlowResult as their single source of state.
 */
class CashflowDetailFragment : BaseFragment(), CashflowDetailContract.View {

    companion object {
        /**
         * Argument key under which the caller stores the serialized CastFlowResult read in
         * createVariableStart.
         */
        const val BUNDLE_EDITABLE_FRAGMENT_KEY = "bundle_editable_fragment_key"
    }

    @Inject
    lateinit var presenter: CashflowDetailPresenter

    @Inject
    lateinit var partnerAdapter: PartnerAdapter

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    /**
     * Listeners mutate this instance in place, and that same instance goes to the presenter on
     * save, delete and group creation, and to PrintService on print.
     */
    private lateinit var mCashFlowResult: CastFlowResult

    override fun createVariableStart(bundle: Bundle) {
        // If the key is absent the field stays uninitialized, and the first read in
        // createVariableView throws UninitializedPropertyAccessException.
        bundle.getSerializable(BUNDLE_EDITABLE_FRAGMENT_KEY)?.let {
            mCashFlowResult = it as CastFlowResult
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come before attachView, and both before any presenter call in the later
        // lifecycle callbacks.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_editable_cash_flow, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        setTitleActionBarByTypeUi()
        val tvAddNewTransaction = requireView().findViewById<TextView>(R.id.tv_AddNewTransaction)
        tvAddNewTransaction.text = Html.fromHtml("<u>" + getString(R.string.them_moi) + "</u>")
        // Widgets are filled before the text watchers below are attached, so these initial setText
        // calls do not re-enter the watchers and rewrite code or amount.
        showCashFlowDetail(mCashFlowResult)
        //Ma phieu
        val edtMaPhieu = requireView().findViewById<EditText>(R.id.edt_DocumentCode)
        edtMaPhieu.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The code is stored trimmed on every keystroke, so typing " A1 " leaves code as
                // "A1".
                mCashFlowResult.code = s.toString().trim()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        //them moi nhom ke toan
        requireView().findViewById<TextView>(R.id.tv_AddNewTransaction).setOnClickListener {
            showDialogAddAccountingGroup()
        }

        //Gia tri phieu
        val edtGiaTriPhieu = requireView().findViewById<EditText>(R.id.edt_Amount)
        // The amount reaches the model only through this watcher's callback; the save handler
        // separately rejects a blank amount field.
        edtGiaTriPhieu.addTextChangedListener(TextWatcherDecimal(edtGiaTriPhieu, 17, { out ->
            mCashFlowResult.amount = out
        }))
        //Chon ngay
        val btnChooseDate = requireView().findViewById<Button>(R.id.btn_TransDate)
        btnChooseDate.setOnClickListener {
            // Only the button text changes here; the save handler reads the date back from this
            // text.
            parent.showDialogDateV2 { date ->
                btnChooseDate.text = date.convertToStringDateFormat()
            }
        }

        //Chon thoi gian
        requireView().findViewById<Button>(R.id.btn_TransHour).setOnClickListener {
            val mcurrentTime = Calendar.getInstance()
            TimePickerDialog(parent, TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                val hourShow = if (hour < 10) "0$hour" else "" + hour
                val minuteShow = if (minute < 10) "0$minute" else "" + minute
                requireView().findViewById<Button>(R.id.btn_TransHour).text = "$hourShow:$minuteShow"
            }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), true).show()
        }

        //opening the dialog to choose the journal's group
        requireView().findViewById<Button>(R.id.btn_ChooseTransactionType).setOnClickListener {
            // Preselects the voucher's groupId when positive, otherwise the first loaded group;
            // presenter.listAccountGroup must not be empty or indexing [0] throws.
            parent.showDialogAccountGroup(presenter.listAccountGroup, if (mCashFlowResult.groupId > 0) mCashFlowResult.groupId else presenter.listAccountGroup[0].id) { groupId, name ->
                mCashFlowResult.accountingTransactionGroup.id = groupId
                mCashFlowResult.groupId = groupId
                requireView().findViewById<Button>(R.id.btn_ChooseTransactionType).text = name
            }
        }

        //chon hinh thuc thanh toan
        requireView().findViewById<Button>(R.id.btn_PayMethod).setOnClickListener {
            // Only the account id is kept on the model; the name is just the button label.
            parent.showDialogAccount(parent.listAccount, mCashFlowResult.accountId) { accountId, name ->
                mCashFlowResult.accountId = accountId
                requireView().findViewById<Button>(R.id.btn_PayMethod).text = name
            }
        }

        //dialog show danh ba
        requireView().findViewById<Button>(R.id.btn_ChooseFactor).setOnClickListener {
            // rcvID is ignored; only the partner's id is stored. For saved vouchers this button is
            // disabled in showCashFlowDetail, so a partner is picked only for new ones.
            showDialogChoosePartner { rcvID, partnerModel ->
                requireView().findViewById<Button>(R.id.btn_ChooseFactor).text = partnerModel.name
                mCashFlowResult.partnerId = partnerModel.id
            }
        }

        //luu
        requireView().findViewById<Button>(R.id.btn_Save).setOnClickListener {
            // An id above zero marks an existing voucher, so update permission is checked only for
            // edits, not for new vouchers.
            if (mCashFlowResult.id > 0 && parent.updatePermission.not()) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            //validate data
            if (requireView().findViewById<EditText>(R.id.edt_Amount).text.isNullOrBlank()) {
                parent.showToast(getString(R.string.vui_long_nhap_du_du_lieu), false, 4)
                return@setOnClickListener
            }
            // Joins the date and hour labels with a space, e.g. "<date> 07:05", and converts that
            // with convertDateTimeToString2 into transDate.
            mCashFlowResult.transDate = (requireView().findViewById<Button>(R.id.btn_TransDate).text.toString() + " " + requireView().findViewById<Button>(R.id.btn_TransHour).text.toString()).convertDateTimeToString2()
            // A groupId of 0 means no group was chosen; it falls back to the first loaded group,
            // the same default the group dialog and showAccountingGroup use.
            if (mCashFlowResult.groupId == 0) {
                mCashFlowResult.groupId = presenter.listAccountGroup[0].id
            }
            // The branch always comes from preferences, overriding whatever branchId the voucher
            // arrived with.
            mCashFlowResult.branchId = mPreferencesHelper.currentBranchId
            mCashFlowResult.description = requireView().findViewById<EditText>(R.id.edt_Description).text.toString()
            presenter.addOrUpdateCashFlow(mCashFlowResult) {
                // The message is picked from mCashFlowResult.id as it stands when the callback
                // runs.
                parent.showToast(if (mCashFlowResult.id > 0) R.string.cap_nhat_du_lieu_thanh_cong else R.string.them_moi_thanh_cong, false, 2)
                updateUi()
            }
        }

        requireView().findViewById<Button>(R.id.btnDelete).setOnClickListener {
            // Delete permission is checked before the confirmation dialog opens, so users without
            // it never see the dialog.
            if (parent.deletePermission.not()) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            showDialogDelete()
        }
        requireView().findViewById<CardView>(R.id.btnPrint).setOnClickListener {
            // Prints the in-memory object, including edits not yet saved; the button is only
            // visible for vouchers with id above zero.
            val html = PrintService.getHtmlprintCastFlow(parent, mPreferencesHelper, mCashFlowResult, Pos365Constants.HTML_PRINT_CASHFLOW)
            printServ.startActionPrintProvisional(baseActivity, html)
        }
    }


    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Groups are requested only on a fresh start; after recreation from saved state this call
        // is skipped.
        if (savedInstanceState == null) {
            presenter.getAccountingGroup(mCashFlowResult)
        }
    }


    override fun createVariableReload(bundle: Bundle) {

    }

    override fun showCashFlowDetail(cashFlowResult: CastFlowResult) {
        // Delete and print appear only for saved vouchers, where id is above zero.
        requireView().findViewById<Button>(R.id.btnDelete).isVisible = cashFlowResult.id > 0
        requireView().findViewById<CardView>(R.id.btnPrint).isVisible = cashFlowResult.id > 0
        if (cashFlowResult.id > 0) {
            // Saved vouchers keep their partner: the button is disabled and its drawables are
            // cleared.
            requireView().findViewById<Button>(R.id.btn_ChooseFactor).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_ChooseFactor).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        // Only types 1 and 2 set the print title; any other value leaves the layout's text.
        when (cashFlowResult.accountingTransactionType) {
            1 -> requireView().findViewById<TextView>(R.id.tvPrintTitle).text = getString(R.string.in_phieu_thu)
            2 -> requireView().findViewById<TextView>(R.id.tvPrintTitle).text = getString(R.string.in_phieu_chi)
        }
        //document's code
        requireView().findViewById<EditText>(R.id.edt_DocumentCode).setText(cashFlowResult.code)
        //partner
        requireView().findViewById<Button>(R.id.btn_ChooseFactor).text = if (cashFlowResult.partnerId != 0) cashFlowResult.castflowPartner.name else getString(R.string.khach_le)


        //transDate
        requireView().findViewById<Button>(R.id.btn_TransDate).text = if (cashFlowResult.id != 0) cashFlowResult.transDate.convertTimeZoneToDateString() else Date().convertToStringDateFormat()
        //transHour
        requireView().findViewById<Button>(R.id.btn_TransHour).text = if (cashFlowResult.id != 0) cashFlowResult.transDate.convertTimeZoneToHourString() else Date().convertToHoursString()

        //Gia tri phieu
        requireView().findViewById<EditText>(R.id.edt_Amount).setText(cashFlowResult.amount.formatPriceTimeDescription())

        //account
        requireView().findViewById<Button>(R.id.btn_PayMethod).text = if (cashFlowResult.id != 0 && cashFlowResult.accountId != 0) {
            // first throws NoSuchElementException if accountId is not in parent.listAccount.
            parent.listAccount.first { it.id == cashFlowResult.accountId }.name
        } else
            getString(R.string.tien_mat)
        //description
        requireView().findViewById<EditText>(R.id.edt_Description).setText(cashFlowResult.description)
    }

    override fun showAccountingGroup(listAccountGroup: List<AccountingTransactionGroup>) {
        // Falls back to the first group when groupId matches none; an empty list makes [0] throw.
        val item = listAccountGroup.firstOrNull { mCashFlowResult.groupId == it.id } ?: listAccountGroup[0]
        requireView().findViewById<Button>(R.id.btn_ChooseTransactionType).text = item.name
    }


    private fun showDialogAddAccountingGroup() {
        // Starts true, so a new group is included in the financial report unless the row is
        // toggled off.
        var isCheck = true
        val dialog = MaterialDialog(parent)
                .customView(R.layout.dialog_add_new_accounting_trans_group, null, false, true, false, false)
                .cornerRadius(16f)
        val btnClose = dialog.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btn_Close)
        btnClose.setOnClickListener {
            dialog.dismiss()
        }
        val btDone = dialog.view.findViewById<Button>(com.vnpt.posio365.R.id.btn_Done)
        val edtName = dialog.view.findViewById<EditText>(R.id.edt_AddNew)
        val cstFinancialReport = dialog.view.findViewById<ConstraintLayout>(R.id.layout_FinancialReport)
        val tvFinancialReport = dialog.view.findViewById<TextView>(R.id.tv_FinancialReport)
        var imvUncheckState = dialog.view.findViewById<ImageView>(R.id.imv_UncheckState)
        //status button
        edtName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Done is enabled only while the name has non-blank text, e.g. "  " keeps it
                // disabled.
                btDone.isEnabled = !s.isNullOrBlank()
                btDone.setTextColor(btDone.resources.getColor(if (btDone.isEnabled) R.color.white else R.color.light_grey))
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        cstFinancialReport.setOnClickListener {
            // Each tap flips the flag and swaps the text colour and icon so they show its new
            // value.
            isCheck = !isCheck
            if (isCheck) {
                tvFinancialReport.setTextColor(resources.getColor(R.color.greenish_teal))
                imvUncheckState.setBackgroundResource(R.drawable.ic_tick_green_24dp)
            } else {
                tvFinancialReport.setTextColor(resources.getColor(R.color.dark_gray))
                imvUncheckState.setBackgroundResource(R.drawable.bg_grey_radius_10dp)
            }
        }

        btDone.setOnClickListener {
            // The new group takes the current voucher's transaction type.
            val accountingTransGroup = AccountingTransactionGroup(
                    accountingTransactionType = mCashFlowResult.accountingTransactionType,
                    includeToFinancialReport = isCheck,
                    name = edtName.text.toString().trim())
            // The dialog closes right after the request is issued, without waiting for its result.
            presenter.addAccountingGroup(AccountingTransactionGroupPost(accountingTransGroup), mCashFlowResult)
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }


    fun showDialogChoosePartner(actionChoose: (Int, Partner) -> Unit) {

        // Closes any dialog the activity is tracking before this one is registered with
        // setMaterialDialog.
        parent.dismissDialog()
        val dialog = MaterialDialog(parent)
                .customView(R.layout.popup_search_supplier_filter, null, false, true, false, false)
                .cornerRadius(16f)
        val tvTitle = dialog.findViewById<TextView>(com.vnpt.posio365.R.id.tvTitle)
        val edtSearch = dialog.view.findViewById<EditText>(com.vnpt.posio365.R.id.edtSearch)
        val recycleList = dialog.view.findViewById<BaseRecycleView>(com.vnpt.posio365.R.id.recycleList)
        val btnClose = dialog.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btnClose)
        tvTitle.text = getString(R.string.danh_sach_doi_tac)
        edtSearch.hint = getString(R.string.khach_hang) + ", " + getString(R.string.nha_cung_cap)
        val btnAddNewPartner = dialog.findViewById<FloatingActionButton>(R.id.addNewPartner)
        btnAddNewPartner.visibility = View.GONE
        recycleList.initLinearLayoutManager(0, false)
        // Picking a row reports the partner through actionChoose and then closes the dialog.
        recycleList.setAdapter(partnerAdapter
                .setAdapter { rcvID, itemCode ->
                    actionChoose.invoke(rcvID, itemCode)
                    parent.dismissDialog()
                })

        //search defaut
        presenter.getPartnerList("", 0) {
            partnerAdapter.setList(it.toMutableList())
        }

        //searcch edit text change
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val searchKey = s.toString()
                // Non-empty text goes through searchPartner; clearing the text reloads the first
                // page. Both paths clear the adapter before filling it.
                if (searchKey != "") {
                    presenter.searchPartner(searchKey) {
                        partnerAdapter.clearAll()
                        partnerAdapter.setList(it.toMutableList())
                    }
                } else {
                    presenter.getPartnerList("", 0) {
                        partnerAdapter.clearAll()
                        partnerAdapter.setList(it.toMutableList())
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        //end search
        recycleList.setOnEndlessScrolling(object : OnEndlessScrolling {
            override fun resetEndless() {
            }

            override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
                val position = partnerAdapter.itemCount
                // A trailing LoadMore item means a page request is already pending, so no second
                // one starts.
                if (partnerAdapter.list[position - 1] !is LoadMore) {
                    // With 40 items a request starts at offset 40; with 37 items none is made.
                    if (totalItemsCount % 20 == 0) {
                        partnerAdapter.insertItem(position, LoadMore())
                        // Paging always uses getPartnerList with the current search text, even
                        // when the list came from searchPartner.
                        presenter.getPartnerList(edtSearch.text.toString(), totalItemsCount) {
                            partnerAdapter.loadMoreItem(it)
                        }
                    }
                }
            }
        })
        // Close only dismisses; no selection is reported.
        btnClose.setOnClickListener { dialog.dismiss() }
        parent.setMaterialDialog(dialog)
        parent.checkDialogSystemUI()
        dialog.show()
    }

    private fun showDialogDelete() {
        val dialog = MaterialDialog(parent)
                .customView(R.layout.dialog_delete_cashflow, null, false, true, false, false)
                .cornerRadius(20f)
                .cancelOnTouchOutside(false)
        // Type 1 uses the phieu_thu label; every other type uses phieu_chi.
        dialog.view.findViewById<TextView>(R.id.tv_TitleDeleteCashFlow).text = if (mCashFlowResult.accountingTransactionType == 1) getString(R.string.xoa) + " " + getString(R.string.phieu_thu) else getString(R.string.xoa) + " " + getString(R.string.phieu_chi)
        val btnCloseDialog = dialog.view.findViewById<ImageButton>(com.vnpt.posio365.R.id.btn_CloseDialog)
        btnCloseDialog.setOnClickListener {
            dialog.dismiss()
        }
        val btnIgnore = dialog.view.findViewById<Button>(R.id.btn_IgnoreDelete)
        btnIgnore.setOnClickListener {
            dialog.dismiss()
        }
        val btnConfirm = dialog.view.findViewById<Button>(R.id.btn_ConfirmDelete)
        btnConfirm.setOnClickListener {
            // The dialog closes immediately; the toast and navigation wait for the delete
            // callback.
            presenter.deleteCashFlow(mCashFlowResult) {
                parent.showToast(R.string.xoa_du_lieu_thanh_cong, false, 2)
                updateUi()
            }
            dialog.dismiss()
        }
        parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Throws ClassCastException if the fragment is hosted by any activity other than
     * CashFlowActivityV2.
     */
    override fun getParent() = baseActivity as CashFlowActivityV2

    override fun updateUi() {
        // The reload event is posted before navigating; handlerMultiUIwh960 then runs either
        // backStackFragment or onBackPressed.
        bus.post(BusEvent.ActionReload())
        parent.handlerMultiUIwh960({
            parent.backStackFragment()
        }, {
            parent.onBackPressed()
        })

    }

    override fun setTitleActionBarByTypeUi() {
        // The first branch is empty, so the title is set only when handlerMultiUIwh960 runs the
        // second lambda.
        parent.handlerMultiUIwh960({}, {
            val title = if (mCashFlowResult.id > 0) {
                if (mCashFlowResult.accountingTransactionType == 1)
                    getString(R.string.chi_tiet_phieu_thu)
                else
                    getString(R.string.chi_tiet_phieu_chi)
            } else {
                if (mCashFlowResult.accountingTransactionType == 1)
                    getString(R.string.them_moi_phieu_thu)
                else
                    getString(R.string.them_moi_phieu_chi)
            }
            parent.setTitleActionBar(title)
        })

    }
}

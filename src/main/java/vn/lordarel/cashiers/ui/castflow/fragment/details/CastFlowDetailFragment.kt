/*
 * Shows one cash-flow record (CastFlowResult) in a form, lets the user edit it, post it, delete it
 * or print it, and also builds a transfer between two accounts. The record arrives through the
 * arguments bundle in createVariableStart. setLayout injects the presenter and attaches this view.
 * createVariableView then asks the presenter for the record details and the partner list, and the
 * contract callbacks fill the spinners and fields. Spinner listeners save the chosen ids in the
 * *Choose fields, and the done button reads them back together with the text fields. The hosting
 * CastFlowActivity (parent) owns the date picker, the account groups, navigation and toasts, so
 * this fragment only works inside that activity.
 */
package vn.lordarel.cashiers.ui.castflow.fragment.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import java.util.Date

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_castflow_detail.*

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.BranchSession
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.castflow.CastFlowActivity
import vn.lordarel.cashiers.ui.custom.listener.NumberTextWatcher
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertToStringDateTimeFormat
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Implements the cash-flow detail view contract; every call to parent casts the hosting activity
 * to CastFlowActivity.
 */
class CastFlowDetailFragment: BaseFragment(),CastFlowDetailContract.View {

    companion object {
        /**
         * Key under which createVariableStart expects the serialized CastFlowResult.
         */
        const val BUNDLE_CASTFLOW_RESULT = "bundle_castflow_result"
    }

    /**
     * Must be set by createVariableStart before createVariableView runs, because most methods
     * below read it directly.
     */
    lateinit var castFlowResult: CastFlowResult
    /**
     * Account chosen in spnCastFlow_Method; stays null until the listener fires, and the done
     * button then sends 0 for it.
     */
    var accountIdChoose:Int?=null
    /**
     * Group chosen in spnCastFlow_categories; a null value is also posted as 0.
     */
    var groupIdChoose:Int?=null
    /**
     * Transfer source and target accounts; they stay null when no spinner item matches an account
     * name.
     */
    var fromAccountIdChoose:Int?=null
    var toAccountIdChoose: Int? = null
    /**
     * Receiving branch for a transfer; it is passed to the presenter even when null.
     */
    var branchIdChoose: Int? = null
    /**
     * Time used as transDate for a new record when no date was picked; showNewCastFlowDetail
     * resets it to the time it displays.
     */
    var currentDate = Date()
    /**
     * Partners used on submit to turn the typed name back into an id; empty until
     * setAdapterAutoFillEditText runs.
     */
    var listPartner = listOf<Partner>()

    @Inject
    lateinit var presenter: CastFlowDetailPresenter
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper


    /**
     * A missing bundle entry gives a new CastFlowResult(), and any exception during the cast is
     * swallowed.
     */
    override fun createVariableStart(bundle: Bundle) {
        try{
            val data = bundle.getSerializable(BUNDLE_CASTFLOW_RESULT)?: CastFlowResult()
            castFlowResult = data as CastFlowResult
        }catch (ex: Exception){

        }

    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to happen here, before attachView, because createVariableView then uses
        // both presenter and mPreferencesHelper.
        baseActivity!!.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_castflow_detail, container, false)
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {

    }

    override fun createVariableView(fragmentView: View?, savedInstanceState: Bundle?) {
        // These two requests lead to the showCastFlowDetail/showNewCastFlowDetail and
        // setAdapterAutoFillEditText callbacks, which fill the form.
        presenter.loadCastFlowDetail(castFlowResult)
        presenter.loadPartnerList()
        // The activity decides which of the two lambdas runs. Both map type 1 and type 2 to the
        // cash-flow container and every other type to the transfer container. Only the second
        // lambda also sets the title: a saved record (id > 0) shows its code, and a new one shows
        // a type-specific string.
        parent.handlerMultiUIwh960( {
            when(castFlowResult.accountingTransactionType){
                1->{
                    tvCastFlow_Type_Of_Vote.text = activity?.getString(R.string.phieu_thu)
                    containerCashFlowDetail.visibility = View.VISIBLE
                }
                2->{
                    tvCastFlow_Type_Of_Vote.text = activity?.getString(R.string.phieu_chi)
                    containerCashFlowDetail.visibility = View.VISIBLE
                }
                else->{
                    tvCastFlow_Type_Of_Vote.text = activity?.getString(R.string.phieu_thu_chi)
                    containerTransferDetail.visibility = View.VISIBLE
                }
            }

            },
            {
                when(castFlowResult.accountingTransactionType){
                    1->{
                        if(castFlowResult.id>0){
                            parent.setTitleActionBar(castFlowResult.code)
                        }else{
                            parent.setTitleActionBar(getString(R.string.them_moi_phieu_thu))
                        }
                        tvCastFlow_Type_Of_Vote.text = activity?.getString(R.string.phieu_thu)
                        containerCashFlowDetail.visibility = View.VISIBLE
                    }
                    2->{
                        if(castFlowResult.id>0){
                            parent.setTitleActionBar(castFlowResult.code)
                        }else{
                            parent.setTitleActionBar(getString(R.string.them_moi_phieu_chi))
                        }
                        tvCastFlow_Type_Of_Vote.text = activity?.getString(R.string.phieu_chi)
                        containerCashFlowDetail.visibility = View.VISIBLE
                    }
                    else->{
                        if(castFlowResult.id>0){
                            parent.setTitleActionBar(castFlowResult.code)
                        }else{
                            parent.setTitleActionBar(getString(R.string.them_moi_chuyen_khoan))
                        }
                        tvCastFlow_Type_Of_Vote.text = activity?.getString(R.string.phieu_thu_chi)
                        containerTransferDetail.visibility = View.VISIBLE
                    }
                }

            })
        parent.showCodeCastFlow(castFlowResult)



        // Delete and done go through the same actionDeleteCastFlow used by the contract.
        deleteButtonCastFlowView.setOnClickListener {
            actionDeleteCastFlow()
        }

        doneButtonCastFlowView.setOnClickListener {
            // Types 1 and 2 are posted as a cash-flow record. Every other type is sent as a
            // transfer and does not touch castFlowResult.
            if(castFlowResult.accountingTransactionType==1||castFlowResult.accountingTransactionType==2){
                // The amount text is formatted by NumberTextWatcher, so it is converted back to a
                // Double here.
                castFlowResult.amount = (edtCastFlow_Values.text.toString()).convertTextDecimalToDouble()
                castFlowResult.description = edtCastFlow_Description.text.toString()
                // Date precedence: a date picked in the parent wins. Otherwise a new record (id <=
                // 0) gets currentDate converted to the time zone, and an existing record keeps its
                // transDate.
                if(parent.presenter.isDatePickerChoose) {
                    castFlowResult.transDate = parent.presenter.timeTransDate.timeGMT
                }
                else if(castFlowResult.id<=0) {
                    castFlowResult!!.transDate = convertToTimeZone(currentDate)
                }

                castFlowResult.accountId = accountIdChoose ?: 0
                castFlowResult.groupId = groupIdChoose ?: 0
                // Partner lookup is an exact name match, and the first match wins when names
                // repeat. For example, typing a name that is not in listPartner shows a toast and
                // aborts without posting. An empty field posts partnerId 0.
                var partnerId = listPartner.firstOrNull { it.name == edtCastFlow_Name_Submiiter_Reciever.text.toString() }?.id
                if(partnerId==null&&edtCastFlow_Name_Submiiter_Reciever.text.toString()!=""){
                    Toast.makeText(context,resources.getString(R.string.nguoi_nop_nhan_khong_ton_tai), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                castFlowResult.partnerId = partnerId ?: 0

                presenter.postOnServer(castFlowResult)
                // After posting, the date click is bound again to the presenter's copy of the
                // record, and the description is written back into the field.
                tvCastFlow_TransDate.setOnClickListener {
                    parent.setDate(presenter.castFlowResult.transDate)
                }
                edtCastFlow_Description.setText(castFlowResult.description)
            }else{
                val transFromAccount = fromAccountIdChoose
                val transToAccount = toAccountIdChoose
                val amountTrans = edtTransfer_Values.text.toString().convertTextDecimalToDouble()
                val description = edtTransfer_Description.text.toString()
                val branch = branchIdChoose
                // Both ids null counts as equal, so a transfer with no accounts chosen shows the
                // toast. For example, from=5 and to=5, or an amount of 0.0, also stops the
                // request.
                if(transFromAccount!=transToAccount&&amountTrans!=0.0) {
                    presenter.postOnServerTransfer(
                            transFromAccount,
                            transToAccount,
                            amountTrans,
                            description,
                            branch
                    )
                }else{
                    Toast.makeText(context,resources.getString(R.string.thong_bao_nhap_du_du_lieu), Toast.LENGTH_SHORT).show()
                }
            }
        }

        // A record that is not saved yet (id <= 0) cannot be deleted, so the button is disabled
        // and given the disabled background.
        if (castFlowResult.id <= 0) {
            deleteButtonCastFlowView.isEnabled = false
            deleteButtonCastFlowView.background=resources.getDrawable(R.drawable.bg_button_disable)

        }

        // Builds the print HTML from the current record, the preferences and the
        // HTML_PRINT_CASHFLOW constant, then hands it to the activity's print service.
        btnPrintCastFlow.setOnClickListener {
            val htmlPrint= PrintService.getHtmlprintCastFlow(
                    parent,
                    mPreferencesHelper,
                    castFlowResult,Pos365Constants.HTML_PRINT_CASHFLOW
            )
            baseActivity!!.printService.startActionPrintProvisional(baseActivity!!,htmlPrint)
        }

    }

    /**
     * Fills the form for a record that already has data. The account is preselected by id, with a
     * null account id treated as 0, and an empty Account() is used when nothing matches. The
     * groups are limited to those with the same transaction type as the record.
     */
    override fun showCastFlowDetail(castFlowResult: CastFlowResult) {
        val accounts = mPreferencesHelper.sessionSetting.accounts
        //Show Spinner Account
        showSpinnerAccount(accounts, accounts.firstOrNull { (it.id ?: 0) == castFlowResult.accountId } ?: Account())
        //show Spinner Account Group
        val listAccountGroup = parent.presenter.listAccountGroup.filter { it.accountingTransactionType==castFlowResult.accountingTransactionType }
        // The group is preselected by id, and an empty AccountingTransactionGroup() is used when
        // nothing matches.
        showSpinnerAccountGroup(listAccountGroup, listAccountGroup.firstOrNull { it.id == castFlowResult.groupId } ?: AccountingTransactionGroup())


        // Opens the parent's picker seeded with the presenter's record date, then copies the
        // parent's timeTransDate.timeGMT into the record passed to this method.
        tvCastFlow_TransDate.setOnClickListener {
            parent.setDate(presenter.castFlowResult.transDate)
            castFlowResult.transDate = parent.presenter.timeTransDate.timeGMT
        }
        // Type 1 locks the category spinner and type 2 leaves it enabled. Other types leave the
        // amount field empty here.
        when (castFlowResult.accountingTransactionType) {
            1 -> {
                edtCastFlow_Values.setText(castFlowResult.amount.formatPriceTimeDescription())
                tvCastFlow_Type_Of_Vote.text = activity?.getString(R.string.phieu_thu)
                spnCastFlow_categories.isEnabled = false
            }
            2 -> {
                edtCastFlow_Values.setText(castFlowResult.amount.formatPriceTimeDescription())
                tvCastFlow_Type_Of_Vote.text = activity?.getString(R.string.phieu_chi)
            }
        }

        val mCalendarICON = VectorDrawableCompat.create(resources, R.drawable.ic_date_range_black_24dp, null)
        tvCastFlow_TransDate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mCalendarICON, null)

        // The empty lambda means only the formatting of the watcher is used.
        edtCastFlow_Values.addTextChangedListener(NumberTextWatcher(edtCastFlow_Values){})


        // For a new record, the category and partner name stay editable, overriding the type-1
        // lock above. A saved record keeps its partner name fixed.
        if (castFlowResult!!.id <= 0) {

            spnCastFlow_categories.isEnabled = true
            edtCastFlow_Name_Submiiter_Reciever.isEnabled = true
        } else {
            edtCastFlow_Name_Submiiter_Reciever.isEnabled = false
        }



        // The partner name is taken from castflowPartner, while the submit path resolves the id
        // back from listPartner.
        edtCastFlow_Name_Submiiter_Reciever.setText(castFlowResult.castflowPartner.name)
        edtCastFlow_Description.setText(castFlowResult.description)
        // If either display string throws, the modified-date row and its view14 separator are
        // hidden instead.
        try {
            tvCastFlow_TransDate.setText(castFlowResult.transDateDisplay)
            tvCastFlow_ModifiedDate.setText(castFlowResult.modifiedDateDisplay)
        } catch (ex: Exception) {
            containerCastFlowModifiedDate.visibility=View.GONE
            view14.visibility=View.GONE
        }

    }

    /**
     * Sets up a blank form for a new record. The transfer and branch spinners are filled as well
     * as the cash-flow ones, because the type chosen earlier decides which container is visible.
     */
    override fun showNewCastFlowDetail(castFlowResult: CastFlowResult) {
        val accounts = mPreferencesHelper.sessionSetting.accounts
        //Show Spinner Account

        showSpinnerAccount(accounts, Account())
        // Both transfer spinners get the same blank Account(), so they start on the same
        // preselection.
        showSpinnerAccountTransfer(accounts, Account())
        showSpinnerBranch(mPreferencesHelper.sessionSetting.branchs, BranchSession())

        //show Spinner Account Group
        showSpinnerAccountGroup(parent.presenter.listAccountGroup.filter { it.accountingTransactionType==castFlowResult.accountingTransactionType }, AccountingTransactionGroup())
        //edt amount
        edtCastFlow_Values.addTextChangedListener(NumberTextWatcher(edtCastFlow_Values){})
        // The transfer amount needs its own watcher, since the done button parses
        // edtTransfer_Values separately.
        edtTransfer_Values.addTextChangedListener(NumberTextWatcher(edtTransfer_Values){})

        //Luon user phai chon
        spnCastFlow_categories.isEnabled = true
        edtCastFlow_Name_Submiiter_Reciever.isEnabled = true

        //An di button in
        btnPrintCastFlow.visibility=View.GONE
        // A new record has no modified date, and printing stays hidden until it is saved.
        containerCastFlowModifiedDate.visibility = View.GONE

        val mCalendarICON = VectorDrawableCompat.create(resources, R.drawable.ic_date_range_black_24dp, null)
        tvCastFlow_TransDate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mCalendarICON, null)
        // The date shown and the value the done button later converts come from this same Date
        // instance.
        currentDate=Date()
        tvCastFlow_TransDate.setText(currentDate.convertToStringDateTimeFormat())
        containerCastFlowModifiedDate.visibility= View.GONE
        view14.visibility=View.GONE

    }



    /**
     * Suggestions appear after one typed character. The adapter is null when the fragment has no
     * activity.
     */
    override fun setAdapterAutoFillEditText(partners: List<Partner>) {
        listPartner=partners
        val auto_fill_adapter = activity?.let { ArrayAdapter<String>(it, android.R.layout.simple_dropdown_item_1line, partners.map { it.name }) }
        edtCastFlow_Name_Submiiter_Reciever.setAdapter(auto_fill_adapter)
        edtCastFlow_Name_Submiiter_Reciever.setThreshold(1)
    }

    /**
     * Lists the group names and preselects by name index. The chosen group id is still read by
     * position in onItemSelected.
     */
    private fun showSpinnerAccountGroup(accountGroups: List<AccountingTransactionGroup>, currentAccountGroup: AccountingTransactionGroup) {
        var listCategoryNames = accountGroups.map { it.name }
        val adapter = activity?.let { ArrayAdapter(it, R.layout.support_simple_spinner_dropdown_item,listCategoryNames) }
        adapter?.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
        spnCastFlow_categories.adapter = adapter
        spnCastFlow_categories.setSelection(listCategoryNames.indexOf(currentAccountGroup.name))
        spnCastFlow_categories.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var result = spnCastFlow_categories.getItemAtPosition(position).toString().trim()
                // The group is taken by position, as the adapter lists the group names in the same
                // order as accountGroups.
                groupIdChoose = accountGroups.getOrNull(position)?.id
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
    }

    /**
     * The account id is resolved from the selected name by the first equal name, and falls back to
     * 0 when no account matches or its id is null.
     */
    private fun showSpinnerAccount(accounts: List<Account>, currentAccount: Account) {
        var listAccountNames = accounts.map { it.name }
        val adapter = activity?.let { ArrayAdapter(it, R.layout.support_simple_spinner_dropdown_item, listAccountNames) }
        adapter?.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
        spnCastFlow_Method.adapter = adapter
        spnCastFlow_Method.setSelection(listAccountNames.indexOf(currentAccount.name))
        spnCastFlow_Method.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var result = spnCastFlow_Method.getItemAtPosition(position).toString().trim()
                accountIdChoose = accounts.firstOrNull { it.name == result }?.id ?: 0
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
    }

    /**
     * One adapter backs both spinners, so they always list the same accounts in the same order.
     */
    private fun showSpinnerAccountTransfer(accounts: List<Account>, currentAccount: Account) {
        val listAccountNames = accounts.map { it.name }
        val adapter = activity?.let { ArrayAdapter(it, R.layout.support_simple_spinner_dropdown_item, listAccountNames) }
        adapter?.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
        //Set From Account Spinner
        spn_transfer_from_account.adapter = adapter
        spn_transfer_from_account.setSelection(listAccountNames.indexOf(currentAccount.name))
        spn_transfer_from_account.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var result = spn_transfer_from_account.getItemAtPosition(position).toString().trim()
                // Unlike the cash-flow account, no match leaves the id null, which the transfer
                // guard then compares.
                fromAccountIdChoose = accounts.firstOrNull { it.name == result }?.id
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        //Set To Account Spinner
        spn_transfer_to_account.adapter = adapter
        spn_transfer_to_account.setSelection(listAccountNames.indexOf(currentAccount.name))
        spn_transfer_to_account.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var result = spn_transfer_to_account.getItemAtPosition(position).toString().trim()
                toAccountIdChoose = accounts.firstOrNull { it.name == result }?.id
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
    }

    /**
     * The branch id is resolved by the first equal branch name, and is null when nothing matches.
     */
    private fun showSpinnerBranch(branches: List<BranchSession>, currentBranch: BranchSession) {
        val branchNames = branches.map { it.name }
        val adapter = activity?.let { ArrayAdapter(it, R.layout.support_simple_spinner_dropdown_item, branchNames) }
        adapter?.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
        //Set Receiving Branch Spinner
        spn_transfer_branch_receive.adapter = adapter
        spn_transfer_branch_receive.setSelection(branchNames.indexOf(currentBranch.name))
        spn_transfer_branch_receive.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var result = spn_transfer_branch_receive.getItemAtPosition(position).toString().trim()
                branchIdChoose = branches.firstOrNull { it.name == result }?.id
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
    }

    /**
     * Progress and refreshing are part of the contract, but this view shows neither.
     */
    override fun displayProgress(isDisplay: Boolean) {

    }

    override fun displayRefreshing(isDisplay: Boolean) {

    }

    /**
     * The cast throws ClassCastException when the hosting activity is not a CastFlowActivity.
     */
    override fun getParent(): CastFlowActivity {
        return baseActivity as CastFlowActivity
    }

    /**
     * An unsaved record is deleted through the presenter's copy. A saved one is deleted through
     * the fragment's own record.
     */
    override fun actionDeleteCastFlow() {
        if (castFlowResult!!.id <= 0) {
            parent.actionDeteleteCastFlowItem(presenter.castFlowResult)
        } else {
            parent.actionDeteleteCastFlowItem(castFlowResult!!)
        }
    }

    /**
     * Detaching before super.onDestroy stops the presenter from calling back into a destroyed
     * view.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showErrorLoad() {
        Toast.makeText(context,resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), Toast.LENGTH_SHORT).show()

    }

    /**
     * On success, the first lambda returns to the list and opens a fresh type-1 detail, and the
     * second refreshes through updateFragmentAfterDelete. Both then reset the title. On failure,
     * isTooFast picks the wait message (passed with 4) over the generic error (passed with 1).
     */
    override fun showUpdateData(isSuccess: Boolean,isTooFast:Boolean) {
        if(isSuccess){
            parent.handlerMultiUIwh960({
                parent.goToCastFlowListOverAllFragment()
                parent.goToCastFlowDetailFragment(CastFlowResult(accountingTransactionType = 1))
                parent.showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            },{
                parent.updateFragmentAfterDelete(castFlowResult)
                parent.showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            })
            parent.setTitleActionBar(getString(R.string.thu_chi))

        }
        else{
            if(isTooFast){
                parent.showToast(resources.getString(R.string.thong_bao_loi_cap_nhat_vui_long_cho), false, 4)
            }else {
                parent.showToast(resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)
            }
        }
    }

}

/*
 * Runs the cash-flow screen, which shows a summary list, a detail pane for receipts, payments and
 * transfers, and filter, partner-search and date/time pickers. The activity is the presenter's
 * view: createLayout injects dependencies and attaches it, and later the presenter calls back into
 * the show/go methods here. Most UI updates pass two lambdas to handlerMultiUIwh960, and only one
 * of them runs. The filter dialog keeps its spinner positions and partnerId in fields between
 * openings. It hands the finished query string and account id to the caller's callback. Picked
 * dates and times are written into presenter.timeTransDate.
 */
package vn.lordarel.cashiers.ui.castflow

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import javax.inject.Inject

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.AccountingTransactionGroup
import vn.lordarel.cashiers.data.model.CastFlowResult
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.castflow.adapter.PartnerListAdapter
import vn.lordarel.cashiers.ui.castflow.fragment.details.CastFlowDetailFragment
import vn.lordarel.cashiers.ui.castflow.fragment.overall.CastFlowListOverAllFragment
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.filterCashFlowForm
import vn.lordarel.cashiers.util.extension.filterCategory
import vn.lordarel.cashiers.util.extension.filterPartnerId
import vn.lordarel.cashiers.util.extension.filterTransDate
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class CastFlowActivity : BaseActivity(), CastFlowContract.View {

    /**
     * Shared by every partner dialog; each opening replaces its list and its click listener.
     */
    @Inject lateinit var adapterListPartner : PartnerListAdapter

    @Inject lateinit var mPreferencesHelper: PreferencesHelper
    /**
     * The four position fields survive between openings of the reused filter dialog, and
     * setSelection restores them each time it is shown.
     */
    var positionTypeVoucher = 0
    var positionDate = 0
    var positionMethod = 0
    var positionCategory = 0
    @Inject lateinit var presenter: CastFlowPresenter
    /**
     * Partner filter fragment built by filterPartnerId; empty means no partner filter. It is set
     * by the partner dialog and cleared after the filter is applied or the partner is removed.
     */
    var partnerId : String = ""
    /**
     * Built once on first use and reused, so the spinners and buttons inside it keep their
     * adapters until showDialogFilter rebinds them.
     */
    private val materialDialogFilter by lazy {
        val dialogFilter = MaterialDialog(this).customView(R.layout.popup_filter_cashflow, noVerticalPadding = true)
        dialogFilter.cornerRadius(16f)
        return@lazy dialogFilter
    }

    override fun createLayout() {
        // Injection must come before attachView, because presenter is lateinit and would throw if
        // read before it is injected.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_castflow)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // A null bundle means first creation, so the groups are loaded and the list fragment is
        // added; on recreation the fragment manager restores the fragments instead.
        if(savedInstanceState == null) {
            presenter.loadAccountingItemGroup{
                handlerMultiUIwh960({}, {})
            }
            goToCastFlowListOverAllFragment()
        }

        // These two presenter calls run on every creation, including recreation, after the
        // first-creation branch.
        presenter.setTotalCastFlow(null)
        presenter.setValueCastFlow(null, null, null, null)
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.thu_chi))
    }

    override fun createVariableNormal() {
    }

    override fun goToCastFlowListOverAllFragment() {
        val bundle = Bundle()
        // Both branches put the list fragment in layoutFragmentOverAll; only the second passes an
        // empty back-stack/parent tag argument.
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentOverAll, CastFlowListOverAllFragment::class.java.canonicalName!!, bundle)
        },{
            displayMultiFragment(R.id.layoutFragmentOverAll, CastFlowListOverAllFragment::class.java.canonicalName!!, "", bundle)
        })
    }

    override fun goToCastFlowDetailFragment(castFlowResult: CastFlowResult) {
        // An open toast is dismissed first, so it does not stay over the detail view.
        dismissToast()
        val bundle = Bundle()
        // The detail fragment reads the selected voucher from the key "bundle_castflow_result".
        bundle.putSerializable("bundle_castflow_result", castFlowResult)
        handlerMultiUIwh960({
            displayFragment(com.vnpt.posio365.R.id.layoutFragmentDetail, CastFlowDetailFragment::class.java.canonicalName!!, bundle)
        },{
            // In this branch the detail replaces the list in the same container, with the list
            // fragment's name as the extra argument.
            displayMultiFragment(R.id.layoutFragmentOverAll, CastFlowDetailFragment::class.java.canonicalName!!, CastFlowListOverAllFragment::class.java.canonicalName!!, bundle)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    override fun onBackPressed() {
        dismissToast()
        // After the fragment pops, the title and the summary views are restored; the second branch
        // of showCodeCastFlow hides those views.
        super.onBackPressed()
        setTitleActionBar(getString(R.string.thu_chi))
        val layout = findViewById<View>(R.id.viewAllMoneyCashFlow) as LinearLayout
        layout.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvLeft)?.visibility = View.VISIBLE
    }

    override fun showDialogLoading(isloading: Boolean) {
        if (isloading){
            showDialogProgressCircle(
                resources.getString(R.string.trang_thai_dang_xu_ly),
                resources.getString(R.string.vui_long_doi_ffEl))
        }else{
            dismissDialog()
        }
    }

    override fun showCodeCastFlow(castFlowResult: CastFlowResult) {
        handlerMultiUIwh960({
            when (castFlowResult) {
                // Matched with == against freshly built CastFlowResult values, so the result
                // depends on CastFlowResult's equals. The type-specific id = 0 cases come first,
                // so a new type-1 or type-2 voucher never reaches the generic id = 0 transfer
                // case.
                CastFlowResult(accountingTransactionType = 1, id = 0) -> {
                    findViewById<TextView>(R.id.codeCastFlow).text =
                        resources.getString(R.string.them_moi_phieu_thu)
                }
                CastFlowResult(accountingTransactionType = 2, id = 0) -> {
                    findViewById<TextView>(R.id.codeCastFlow).text =
                        resources.getString(R.string.them_moi_phieu_chi)
                }
                CastFlowResult(id = 0) -> {
                    findViewById<TextView>(R.id.codeCastFlow).text =
                        resources.getString(R.string.them_moi_chuyen_khoan)
                }
                else -> {
                    // An existing voucher shows its own code.
                    findViewById<TextView>(R.id.codeCastFlow).text = castFlowResult.code
                }
            }
        },{
            findViewById<LinearLayout>(R.id.viewAllMoneyCashFlow).visibility = View.GONE
            findViewById<TextView>(R.id.tvLeft)?.visibility = View.GONE
        })

    }

    override fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean) {
        // Success takes precedence, so isTooFast only matters when isSuccess is false.
        if (isSuccess){
            showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            setTitleActionBar(getString(R.string.thu_chi))
        }else if(isTooFast){
            showToast(resources.getString(R.string.thong_bao_loi_cap_nhat_vui_long_cho), false, 4)
        }else{
            showToast(resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)
        }
    }

    override fun showTotalCastFlow(total : Int) {
        handlerMultiUIwh960({
            // The count is put into the format string from tong_so_phieu_thu_chi; the second
            // branch uses tvLeft instead and clears tvRight.
            findViewById<TextView>(R.id.tvTotalItem).text = String.format(getString(R.string.tong_so_phieu_thu_chi),total)
        },{
            findViewById<TextView>(R.id.tvLeft).text = String.format(getString(R.string.tong_so_phieu_thu_chi),total)
            findViewById<TextView>(R.id.tvRight).text = ""
        })
    }

    /**
     * value1 to value3 are shown as the payment, receipt and opening totals, and value4 as the
     * on-hand total. Both branches fill the same eight views.
     */
    override fun showCastFlowInformation(value1: Double, value2: Double, value3: Double, value4 : Long) {
        handlerMultiUIwh960({
            findViewById<TextView>(R.id.tvPaymentMoney).text = numberFormat(value1)
            findViewById<TextView>(R.id.titlePaymentMoney).text = getString(R.string.tong_chi)
            findViewById<TextView>(R.id.tvReceiptMoney).text = numberFormat(value2)
            findViewById<TextView>(R.id.titleReceiptMoney).text = getString(R.string.tong_thu)
            findViewById<TextView>(R.id.tvFunBeginning).text = numberFormat(value3)
            findViewById<TextView>(R.id.titleFunBeginning).text = getString(R.string.quy_dau_ky)
            findViewById<TextView>(R.id.tvOnHandMoney).text = numberFormat(value4)
            findViewById<TextView>(R.id.titleOnHandMoney).text = getString(R.string.ton_quy)
        },{
            findViewById<TextView>(R.id.tvPaymentMoney).text = numberFormat(value1)
            findViewById<TextView>(R.id.titlePaymentMoney).text = getString(R.string.tong_chi)
            findViewById<TextView>(R.id.tvReceiptMoney).text = numberFormat(value2)
            findViewById<TextView>(R.id.titleReceiptMoney).text = getString(R.string.tong_thu)
            findViewById<TextView>(R.id.tvFunBeginning).text = numberFormat(value3)
            findViewById<TextView>(R.id.titleFunBeginning).text = getString(R.string.quy_dau_ky)
            findViewById<TextView>(R.id.tvOnHandMoney).text = numberFormat(value4)
            findViewById<TextView>(R.id.titleOnHandMoney).text = getString(R.string.ton_quy)
        })
    }

    override fun actionDeteleteCastFlowItem(castFlowResult: CastFlowResult) {
        // A result equal to CastFlowResult(id = -1) gets an error dialog with only a cancel
        // button; any other result asks for confirmation.
        if (castFlowResult == CastFlowResult(id = -1)){
            showDialogBasic(resources.getString(R.string.loi),
                resources.getString(R.string.phieu_thu_chi_khong_ton_tai),
                false, null, null, resources.getString(R.string.huy_bo))
        }else{
            showDialogBasic(castFlowResult.code,
                resources.getString(R.string.thong_bao_xoa_phieu_thu_chi),
                false, resources.getString(R.string.co), {
                    // Deletion runs only when the user confirms, and uses the voucher's id.
                    presenter.deleteCastFlow(castFlowResult.id)
                }, resources.getString(R.string.huy_bo))
        }
    }

    override fun updateFragmentAfterDelete(castFlowResult: CastFlowResult) {
        handlerMultiUIwh960({
            // Reloads the list and opens a blank type-1 detail, so the deleted voucher no longer
            // fills the detail pane.
            goToCastFlowListOverAllFragment()
            goToCastFlowDetailFragment(CastFlowResult(accountingTransactionType = 1))
        },{
            // Restarts the activity with its own intent, so it is rebuilt from a fresh state.
            val intent = intent
            finish()
            startActivity(intent)
        })
    }

    override fun showProcessDialog(isShow: Boolean) {
        if (isShow){
            // The title and message are passed in the opposite order to showDialogLoading.
            showDialogProgressCircle(resources.getString(R.string.vui_long_doi_ffEl),
                resources.getString(R.string.trang_thai_dang_xu_ly))
        }else{
            dismissDialog()
        }
    }

    override fun setDate(transDate : String) {
        when{

            // a date was already picked
            presenter.timeTransDate.year != 0 -> {
                // When a date was already picked, both dialogs open from
                // presenter.timeTransDate.date; the time dialog call comes before the date dialog
                // call.
                showDialogTime(presenter.timeTransDate.date)
                showDialogDate(presenter.timeTransDate.date)
            }

            // no transaction date: start from now
            transDate.isBlank() -> {
                showDialogTimeNow()
                showDialogDateNow()
            }

            // start from the transaction date
            else -> {
                // Example: a stored transaction date string is turned by convertTimeZoneToDateTime
                // into the date both pickers start from.
                val date = transDate.convertTimeZoneToDateTime()
                showDialogTime(date)
                showDialogDate(date)
            }
        }
    }

    override fun showDialogFilterPartner(actionChoose: (Int, Partner) -> Unit) {
        // A new dialog is built on each call, while adapterListPartner is shared between calls.
        val dialogPartnerList = MaterialDialog(this).customView(R.layout.popup_partner_filter, noVerticalPadding = true)
        dialogPartnerList.cornerRadius(16f)
        val edtSearch = dialogPartnerList.view.findViewById<SearchView>(R.id.edtSearchPartner)
        val recyclerAll = dialogPartnerList.view.findViewById<BaseRecycleView>(R.id.recyclerPartnerSearch)
        val btnClear = dialogPartnerList.view.findViewById<ImageButton>(R.id.btnDismissDialog)
        // The arguments to initLinearLayoutManager are passed through to BaseRecycleView.
        recyclerAll?.initLinearLayoutManager(0, false)

        // Fills the list with all partners at once; the search view below replaces the list as the
        // user types.
        presenter.loadPartnerListAll { list ->
            adapterListPartner.setList(list)
        }
        // A pick closes the dialog and stores partnerId before the caller's callback runs, so the
        // callback already sees the new filter value.
        recyclerAll?.adapter = adapterListPartner.setListner { position: Int, partner: Partner ->
            dismissDialog()
            partnerId = partner.id.toString().filterPartnerId()
            // Clears the presenter's search subscription before the dialog goes away.
            presenter.clearDisposableSearch()
            actionChoose.invoke(position, partner)
        }
        edtSearch?.let { search ->
            search.setOnClickListener{
                (it as SearchView).onActionViewExpanded()
            }
            presenter.loadPartner(search, action = { list ->
                adapterListPartner.setList(list)
            })
        }
        btnClear?.setOnClickListener {
            dismissDialog()
        }
        // Registered as the current dialog, so dismissDialog calls made from its buttons act on
        // it.
        setMaterialDialog(dialogPartnerList)
        getMaterialDialog()?.show()
    }

    override fun showDialogFilter(actionChoose: (String, String) -> Unit) {
        // Made current before showing; later the partner dialog may replace it, which is why the
        // Done and Cancel handlers set it again.
        setMaterialDialog(materialDialogFilter)
        val spnTypeVoucher : Spinner? = materialDialogFilter.view.findViewById(R.id.spnTypeVoucher)
        val spnDateFilter : Spinner? = materialDialogFilter.view.findViewById(R.id.spnDateFilter)
        val spnMethodFilter : Spinner? = materialDialogFilter.view.findViewById(R.id.spnMethodFilter)
        val spnCategoryFilter : Spinner? = materialDialogFilter.view.findViewById(R.id.spnCategoryFilter)
        val btnSearchPartner : Button? = materialDialogFilter.view.findViewById(R.id.btnSearchPartner)
        val btnDone : Button? = materialDialogFilter.view.findViewById(R.id.btnDoneFilter)
        val btnCancel : Button? = materialDialogFilter.view.findViewById(R.id.btnCancelFilter)
        val btnRemovePartner: Button? = materialDialogFilter.view.findViewById(R.id.btnRemovePartner)
        //spinner type
        val listSpinner = listOf(getString(R.string.tat_ca), getString(R.string.phieu_thu), getString(R.string.phieu_chi))
        var adapterSnpType: ArrayAdapter<String> = ArrayAdapter(this, android.R.layout.simple_spinner_item, listSpinner)
        adapterSnpType.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
        spnTypeVoucher?.adapter = adapterSnpType
        // typeVoucher, groupIdFilter, dateFilter and accountIdFilter are local to this opening and
        // start empty. The listeners refill them when the restored selections are delivered.
        var typeVoucher = ""
        var groupIdFilter = ""
        spnTypeVoucher?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {
                typeVoucher = ""
            }

            // Choosing a voucher type rebuilds the category spinner with only the matching groups,
            // and resets groupIdFilter through the callback.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // add category to spinner by form voucher
                typeVoucher = if(position == 0){
                    ""
                }else{
                    // Position 1 or 2 is mapped by filterCashFlowForm; the contains checks below
                    // then use its text.
                    position.filterCashFlowForm()
                }

                // If typeVoucher contains "1" only type-1 groups stay, if it contains "2" only
                // type-2 groups stay, and otherwise each group is compared with its own type, so
                // all are kept (position 0 gives "", so all groups).
                presenter.listAccountGroup.filter { group ->
                    group.accountingTransactionType == if(typeVoucher.contains("1"))  1
                    else if (typeVoucher.contains("2")) 2 else group.accountingTransactionType
                }.run {
                    setDataCategory(this, spnCategoryFilter){ id ->
                        groupIdFilter = id
                    }
                }

                positionTypeVoucher = position
            }
        }
        // Set after the listener is attached, so the stored type is shown again and its listener
        // refreshes the categories.
        spnTypeVoucher?.setSelection(positionTypeVoucher)

        // spinner date
        var dateFilter = ""
        val listDateFilter = listOf(getString(R.string.toan_thoi_gian),getString(R.string.hom_nay), getString(R.string.hom_qua), getString(R.string.bay_ngay_truoc), getString(R.string.thang_nay))
        val adapterSnpDate = ArrayAdapter(this, android.R.layout.simple_spinner_item, listDateFilter)
        adapterSnpDate.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
        spnDateFilter?.adapter = adapterSnpDate
        spnDateFilter?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
                // Positions follow listDateFilter: 0 is all time and adds no clause, and 1 to 4
                // pass a keyword to filterTransDate.
                if (position == 0) dateFilter = ""
                if (position == 1) dateFilter = "today".filterTransDate()
                if (position == 2) dateFilter = "yesterday".filterTransDate()
                if (position == 3) dateFilter = "7days".filterTransDate()
                if (position == 4) dateFilter = "month".filterTransDate()
                positionDate = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spnDateFilter?.setSelection(positionDate)

        // spinner method for filter
        var accountIdFilter = ""
        // The method list comes from the saved session's accounts, with the all-items entry at
        // index 0. Spinner positions 1 and up therefore line up with the account names.
        val listAccount = mPreferencesHelper.sessionSetting.accounts
        val listMethod = arrayListOf<String>().apply {
            add(0, getString(R.string.tat_ca))
            for (item in listAccount)
                add(item.name)
        }
        val adapterMethod = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listMethod)
        adapterMethod.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
        spnMethodFilter?.adapter = adapterMethod
        spnMethodFilter?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
                if (position != 0) {
                    // The account is found by name, not index. With duplicate names the first
                    // match wins, and with no match the id becomes -1, sent as "-1".
                    val account = listAccount.firstOrNull {
                        val itemSelect = spnMethodFilter?.getItemAtPosition(position).toString().trim()
                        it.name == itemSelect
                    }?.run { this.id } ?: -1
                    // The account id is returned as its own callback argument and is never joined
                    // into urlFilter.
                    accountIdFilter = account.toString()
                }else{
                    accountIdFilter = ""
                }
                positionMethod = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spnMethodFilter?.setSelection(positionMethod)

        //listener select partner
        btnSearchPartner?.setOnClickListener {
            // Inside this lambda, `it` is btnSearchPartner from the outer click listener, so the
            // search button is hidden and the remove button shows the partner's name.
            showDialogFilterPartner {_, partner ->
                partnerId = partner.id.toString().filterPartnerId()
                btnRemovePartner?.text = partner.name
                it.visibility = View.GONE
                btnRemovePartner?.visibility = View.VISIBLE
            }
        }
        // Shown only after a partner is picked; clearing it leaves the name text in place, and
        // hides the button.
        btnRemovePartner?.setOnClickListener {
            // Clears the chosen partner and swaps the buttons back.
            partnerId = ""
            it.visibility = View.GONE
            btnSearchPartner?.visibility = View.VISIBLE
        }

        //Click button
        btnDone?.setOnClickListener {
            // join the non-empty filters with "+and+"
            var urlFilter = ""
            // Example: typeVoucher "A", dateFilter "", groupIdFilter "B" and partnerId "" give
            // "+and+A+and+B".
            listOf(typeVoucher, dateFilter, groupIdFilter, partnerId).forEach {
                if (it != ""){
                    urlFilter += "+and+$it"
                }
            }
            if (urlFilter != ""){
                // Drops the five-character leading "+and+", so the example becomes "A+and+B"; with
                // no filters the string stays "".
                urlFilter = urlFilter.substring(5)
            }
            actionChoose.invoke(urlFilter, accountIdFilter)
            // The partner is cleared after applying, so the next opening starts without it even
            // though the spinner positions are kept.
            partnerId = ""
            // Makes the filter dialog current again, since picking a partner may have swapped in
            // the partner dialog.
            setMaterialDialog(materialDialogFilter)
            dismissDialog()
        }
        btnCancel?.setOnClickListener {
            setMaterialDialog(materialDialogFilter)
            dismissDialog()
        }
        getMaterialDialog()?.show()
        checkDialogSystemUI()
    }

    /**
     * Rebuilds the category spinner from the given groups, with the all-items entry at index 0,
     * and reports each choice to actionChoose as "" or a filterCategory fragment.
     */
    internal fun setDataCategory(listCategory : List<AccountingTransactionGroup>, spnCategoryFilter: Spinner?, actionChoose: (String) -> Unit) {
        val listCategoryDataFilter = arrayListOf<String>().apply {
            add(0, getString(R.string.tat_ca))
            for (item in listCategory)
                add(item.name)
        }
        val adapterPartner = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listCategoryDataFilter)
        adapterPartner.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
        spnCategoryFilter?.adapter = adapterPartner
        // Local to this call; the caller keeps its own copy, updated only through actionChoose.
        var groupIdFilter = ""
        spnCategoryFilter?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
                groupIdFilter = if (position == 0){
                    ""
                }else{
                    val itemSelect = spnCategoryFilter?.getItemAtPosition(position).toString().trim()
                    // Matched by name, so the picked text must match a group in listCategory; with
                    // duplicate names the first one's id is used.
                    val category = listCategory.first {
                        it.name == itemSelect
                    }
                    category.id.filterCategory()
                }
                actionChoose.invoke(groupIdFilter)
                // positionCategory is shared by every rebuilt list, so after a type change it
                // restores the same index in the new, possibly shorter list.
                positionCategory = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spnCategoryFilter?.setSelection(positionCategory)
    }

    /**
     * Stores only the picked date; the detail text is refreshed later, when a time is picked.
     */
    override fun setDateSetResultListener(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        presenter.timeTransDate.apply {
            this.year = year
            this.month = monthOfYear
            this.day = dayOfMonth
        }
    }

    /**
     * Completes the stored date-time, then writes timeTransDate.dateDisplay() into the detail
     * fragment's date view, if that fragment and view exist.
     */
    override fun setTimeSetResultListener(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        presenter.timeTransDate.apply {
            hours = hourOfDay
            minutes = minute
            seconds = second
        }

        val detailFragment = findingFragment(CastFlowDetailFragment::class.java.canonicalName!!)
        detailFragment?.run {
            (this as CastFlowDetailFragment).view?.findViewById<TextView>(R.id.tvCastFlow_TransDate)?.text = this@CastFlowActivity.presenter.timeTransDate.dateDisplay()
        }
        // Marks that the user set the transaction date through the pickers.
        presenter.isDatePickerChoose = true
    }

    override fun showAccountingTypeDialog() {
        val dialogSelectPrint = MaterialDialog(this).customView(R.layout.partial_popup_add_new_castflow, noVerticalPadding = true)
        dialogSelectPrint.cornerRadius(16f)
        val layoutAddReceiptVoucher = dialogSelectPrint.view.findViewById<LinearLayout>(R.id.layoutAddReceiptVoucher)
        val layoutAddPaymentVoucher = dialogSelectPrint.view.findViewById<LinearLayout>(R.id.layoutAddPaymentVoucher)
        val layoutAddTransferVoucher = dialogSelectPrint.view.findViewById<LinearLayout>(R.id.layoutAddTransferVoucher)
        layoutAddPaymentVoucher?.setOnClickListener {
            // Payment vouchers use type 2, receipts type 1, and transfers the default
            // CastFlowResult(); these match the title cases in showCodeCastFlow.
            goToCastFlowDetailFragment(CastFlowResult(accountingTransactionType = 2))
            dismissDialog()
        }
        layoutAddReceiptVoucher?.setOnClickListener {
            goToCastFlowDetailFragment(CastFlowResult(accountingTransactionType = 1))
            dismissDialog()
        }
        layoutAddTransferVoucher?.setOnClickListener {
            goToCastFlowDetailFragment(CastFlowResult())
            dismissDialog()
        }
        setMaterialDialog(dialogSelectPrint)
        getMaterialDialog()?.show()
        checkDialogSystemUI()
    }
}

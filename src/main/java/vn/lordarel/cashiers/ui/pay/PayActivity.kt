/*
 * Runs a checkout screen that hosts the payment, calculator, payment-detail and voucher fragments
 * and passes results between them. It reads room id, room name and position from the intent into
 * the presenter, then places fragments into the root or detail container through two alternatives
 * handed to handlerMultiUIwh960. Fragments report back through EventBus events handled on the main
 * thread, and these handlers write into the payment fragment's presenter state and views. Dialogs
 * are built with MaterialDialog and registered with setMaterialDialog so dismissDialog can close
 * them. Card payments leave through startActivityForResult and return in onActivityResult, which
 * also handles barcode-scan results.
 */
package vn.lordarel.cashiers.ui.pay

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.github.zagum.switchicon.SwitchIconView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.GsonBuilder
import com.google.zxing.integration.android.IntentIntegrator
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.RequestPayCard
import vn.lordarel.cashiers.data.model.ResponsePayCard
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.partner.PartnerActivity
import vn.lordarel.cashiers.ui.partner.adapter.PartnerAdapter
import vn.lordarel.cashiers.ui.partner.fragment.detail.PartnerDetailFragment
import vn.lordarel.cashiers.ui.pay.fragment.adapter.CardNumberAdapter
import vn.lordarel.cashiers.ui.pay.fragment.calculator.CalculatorFragment
import vn.lordarel.cashiers.ui.pay.fragment.detail.DetailPayFragment
import vn.lordarel.cashiers.ui.pay.fragment.payment.PaymentFragment
import vn.lordarel.cashiers.ui.pay.fragment.voucher.VoucherFragment
import vn.lordarel.cashiers.util.extension.convertToStringDateTime
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertTimeZoneToHourString
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.convertToTimeZone
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashiers.ui.basic.SoftInputAssist
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import java.io.Serializable
import java.util.Date
import kotlin.jvm.internal.Ref
import javax.inject.Inject

open class PayActivity : BaseActivity(), PayContract.View {

    companion object {
        /**
         * Request code that separates card-payment results from scan results in onActivityResult;
         * any other request code goes to IntentIntegrator.
         */
        const val PAY_CARD_CODE = 1
        /**
         * Intent extra keys read in createVariableStart; a missing room id becomes 0 and a missing
         * name or position becomes an empty string.
         */
        const val BUNDLE_ROOM_ID_VALUES = "bundle_room_id"
        const val BUNDLE_ROOM_NAME_VALUES = "bundle_room_name"
        const val BUNDLE_POSITION_VALUES = "bundle_position"
    }

    /**
     * Edit text whose calculator was opened last; it receives the calculator result for type 13.
     * Every displayCalculatorFragment call replaces it, including with null.
     */
    private var currentEditText: EditText? = null

    @Inject
    lateinit var payPresenter: PayPresenter

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    /**
     * Stays null until onCreateOptionsMenu inflates the menu's action view.
     */
    internal var mTextTime: TextView? = null

    /**
     * Nothing in this class assigns this stub, so isShowQRCode returns true only when other code
     * has set it and made it visible.
     */
    var viewStubQRCode: ViewStub? = null

    /**
     * Null means the progress overlay has not been inflated yet; after the first inflate only its
     * visibility is toggled.
     */
    var viewStubPaying: ViewStub? = null

    /**
     * Same lazy pattern for the partner-detail popup: inflated once, then shown or hidden.
     */
    var viewStubPopup: ViewStub? = null

    @Inject
    lateinit var adapterPartner: PartnerAdapter

    @Inject
    lateinit var adapterCardNumber: CardNumberAdapter


    /**
     * Lazy, so the helper is created on the first onResume, after the activity already exists.
     */
    private val softInputAssist: SoftInputAssist by lazy {
        SoftInputAssist(this)
    }

    /**
     * Injection must run before attachView because payPresenter is an injected lateinit and is
     * unset until then.
     */
    override fun createLayout() {
        activityComponent.inject(this)
        payPresenter.attachView(this)

        setContentView(R.layout.activity_pay)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        payPresenter.roomId = intent.getIntExtra(BUNDLE_ROOM_ID_VALUES, 0)
        payPresenter.roomName = intent.getStringExtra(BUNDLE_ROOM_NAME_VALUES) ?: ""
        payPresenter.position = intent.getStringExtra(BUNDLE_POSITION_VALUES) ?: ""
        // Only on a fresh start: after recreation the fragment manager restores the fragments
        // itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            displayPaymentFragment()
            handlerMultiUIwh960({
                // Type 12 is the value that onCalculatorInputType routes to the etPaymentPaid
                // field.
                displayCalculatorFragment(12, null)
            }, {})
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar(true)
        setupQuickMenu()
    }

    /**
     * EventBus throws if the same subscriber registers twice, so registration is guarded.
     */
    override fun createVariableNormal() {
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is added in onResume and removed in onPause, so each add has a matching
        // remove.
        softInputAssist.addListener()
    }

    override fun onPause() {
        super.onPause()
        softInputAssist.removeListener()
    }

    override fun onBackPressed() {
        dismissToast()
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.pay_information, menu)
        val item = menu.findItem(R.id.action_time)
        val layout = item.actionView as FrameLayout
        mTextTime = layout.findViewById(R.id.tvPayTime)
        // The label shows the time when the menu was created and does not tick; tapping it resets
        // it to the current time.
        mTextTime?.text = convertToStringDateTime(Date())
        mTextTime?.setOnClickListener {
            mTextTime?.text = convertToStringDateTime(Date())
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            // When the QR-code stub is visible, the home button goes through onBackPressedV2
            // instead of the normal back handling.
            if (isShowQRCode()) onBackPressedV2() else onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }


    override fun displayPaymentFragment() {
        val bundle = Bundle()
        // Both alternatives put PaymentFragment into the root container with an empty bundle.
        handlerMultiUIwh960({
            displayFragment(
                R.id.layoutFragmentRoot, PaymentFragment::class.java.canonicalName!!, bundle
            )
        }, {
            displayFragment(
                R.id.layoutFragmentRoot, PaymentFragment::class.java.canonicalName!!,
                bundle
            )
        })
    }

    override fun displayCalculatorFragment(
        type: Int,
        editText: EditText?
    ) {
        // Hides the keyboard that the voucher search view opened, so it does not cover the
        // calculator.
        val voucherFragment = findVoucherFragment()
        if (null != voucherFragment) {
            hideSoftKeyboard(voucherFragment.presenter.searchView)
        }
        val bundle = Bundle()
        // Updated even in the alternative that shows no calculator, so a later type-13 result
        // still targets this field.
        currentEditText = editText
        bundle.putInt("bundle_type_title", type)
        handlerMultiUIwh960({
            displayFragment(
                R.id.layoutFragmentDetail, CalculatorFragment::class.java.canonicalName!!,
                bundle
            )
        }, {})
    }

    override fun displayDetailPayFragment(jsonContent: JsonContent) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_json_content_value", jsonContent)
        // In the first alternative DetailPayFragment goes into the detail container, with
        // CalculatorFragment's name as the second argument. In the second alternative the quick
        // menu is hidden and it goes into the root container, with PaymentFragment's name.
        handlerMultiUIwh960({
            displayMultiFragment(
                R.id.layoutFragmentDetail,
                DetailPayFragment::class.java.canonicalName!!,
                CalculatorFragment::class.java.canonicalName!!, bundle
            )
        }, {
            showQuickMenu(false)
            displayMultiFragment(
                R.id.layoutFragmentRoot,
                DetailPayFragment::class.java.canonicalName!!,
                PaymentFragment::class.java.canonicalName!!, bundle
            )
        })
    }

    override fun displayVoucherFragment(jsonContent: JsonContent) {
        val bundle = Bundle()
        bundle.putSerializable("bundle_json_content_value", jsonContent)
        // Mirrors displayDetailPayFragment one step deeper, pairing VoucherFragment with
        // DetailPayFragment. Only the first alternative hides the quick-menu container.
        handlerMultiUIwh960({
            showQuickMenuhw960(false)
            displayMultiFragment(
                R.id.layoutFragmentDetail,
                VoucherFragment::class.java.canonicalName!!,
                DetailPayFragment::class.java.canonicalName!!, bundle
            )
        }, {
            displayMultiFragment(
                R.id.layoutFragmentRoot,
                VoucherFragment::class.java.canonicalName!!,
                DetailPayFragment::class.java.canonicalName!!, bundle
            )
        })
    }

    override fun onDestroy() {
        // Detaches the presenter and unregisters from the bus before super, so no event or
        // presenter callback reaches a destroyed activity.
        payPresenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

    /**
     * Holds the date being edited in the extra-info dialog. showInputDialog resets it, the
     * time-picker callback changes it in place, and Apply sends it converted.
     */
    internal var mCurrentDate: Date = Date()
    internal var btnPaymentDate: Button? = null
    private var btnPaymentTime: Button? = null

    override fun showInputDialog(
        checkOut: String,
        description: String,
        action: (checkout: String, description: String) -> Unit
    ) {
        // Returns without showing a dialog on an activity that is finishing, and closes any open
        // dialog first so only one is registered.
        if (isFinishing) return
        dismissDialog()
        // An empty checkOut starts from now; otherwise the given string is parsed into the date to
        // edit.
        mCurrentDate = if (checkOut.isEmpty()) Date() else convertTimeZoneToDateTime(checkOut)
        val dialog = MaterialDialog(this)
            .customView(R.layout.partial_pay_more_infomation, noVerticalPadding = true)
            .cornerRadius(16f)
        setMaterialDialog(dialog)
        btnPaymentDate = dialog.findViewById(R.id.btnPaymentDate)
        btnPaymentTime = dialog.findViewById(R.id.btnPaymentTime)
        btnPaymentDate?.text = convertTimeZoneToDateString(mCurrentDate.convertToTimeZone())
        btnPaymentTime?.text = convertTimeZoneToHourString(mCurrentDate.convertToTimeZone())
        btnPaymentDate?.setOnClickListener(InputDateClickListener(this))
        btnPaymentTime?.setOnClickListener { showDialogTime(mCurrentDate) }
        val descriptionView = dialog.findViewById<EditText>(R.id.descriptionView)
        descriptionView?.setText(description)

        // Apply closes the dialog, then passes the converted date and the description text. Close
        // drops the text, but mCurrentDate keeps its edits until the next showInputDialog call.
        dialog.findViewById<Button>(R.id.btnApply).setOnClickListener {
            dismissDialog()
            action(mCurrentDate.convertToTimeZone(), descriptionView?.text.toString())
        }
        dialog.findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            dismissDialog()
        }
        getMaterialDialog()?.show()
    }

    @SuppressLint("CheckResult")
    override fun showDialogPartner(partnerIdDefault: Int) {
        // Partner groups are loaded before the dialog is built and the first page is requested.
        payPresenter.initPartnerGroups()
        val dialog = MaterialDialog(this)
            .customView(R.layout.popup_search_supplier_filter, noVerticalPadding = true)
            .cornerRadius(16f)
        val textViewTitle = dialog.view.findViewById<TextView>(R.id.tvTitle)
        val buttonClose = dialog.view.findViewById<ImageButton>(R.id.btnClose)
        val editTextSearch = dialog.view.findViewById<EditText>(R.id.edtSearch)
        val recycleList = dialog.view.findViewById<BaseRecycleView>(R.id.recycleList)
        val addMorePartner = dialog.view.findViewById<FloatingActionButton>(R.id.addNewPartner)

        // Picking a partner hands it to the presenter and closes the dialog; a long press does
        // nothing here.
        val adapterPartner = adapterPartner.setListener(PartnerAdapterAction(this), NoopPartnerAction)
        textViewTitle.text = getString(R.string.danh_sach_khach_hang)
        buttonClose.setOnClickListener(DismissDialogClickListener(dialog))

        // Shared by the text watcher and the scroll listener, so paging always continues the most
        // recent search term.
        val currentKeySearch = Ref.ObjectRef<String>().apply { element = "" }
        editTextSearch.addTextChangedListener(PartnerSearchWatcher(this, currentKeySearch, partnerIdDefault, adapterPartner))

        // Initial load with an empty search term, so the list fills before the user types.
        payPresenter.loadPartnerOffline("", partnerIdDefault, 0, PartnerListAction(adapterPartner))

        recycleList.setAdapter(adapterPartner)
        recycleList.initLinearLayoutManager(0, false)
        recycleList.setOnEndlessScrolling(PartnerEndlessScrollListener(this, adapterPartner, currentKeySearch, partnerIdDefault))

        // Switches from the search dialog to the detail popup with a new Partner; the popup title
        // depends on whether its id is above 0.
        addMorePartner.setOnClickListener {
            dismissDialog()
            showDialogPartnerDetail(Partner())
        }
        // Registered before show, so the dismissDialog calls in the adapter and add-button
        // listeners close this dialog.
        setMaterialDialog(dialog)
        checkDialogSystemUI()
        getMaterialDialog()?.show()
    }

    override fun showDialogPartnerDetail(partner: Partner) {
        // The first call finds and inflates the stub and wires the close button once. Later calls
        // only make the existing popup visible again. Close hides the keyboard, then hides the
        // popup.
        if (viewStubPopup == null) {
            viewStubPopup = findViewById(R.id.viewStubPopup)
            viewStubPopup?.inflate()
            val buttonClose = findViewById<Button>(R.id.btnClosePopup)
            buttonClose.setOnClickListener {
                hideSoftKeyboard()
                viewStubPopup?.visibility = View.GONE
            }
        } else viewStubPopup?.visibility = View.VISIBLE

        val textViewTitle = findViewById<TextView>(R.id.titlePopup)
        textViewTitle.text =
            resources.getString(if (partner.id > 0) R.string.cap_nhat_khach_hang else R.string.them_moi_khach_hang)

        val bundle = Bundle()
        bundle.putSerializable("bundle_partner_object", partner)
        bundle.putInt("bundle_position_item_partner", -2)
        displayFragment(
            R.id.layoutPopup,
            PartnerDetailFragment::class.java.canonicalName!!, bundle
        )
    }

    /**
     * Overwrites only the time of day on the shared date and zeroes the seconds. For example,
     * picking 9:05 on a date at 14:30:42 gives 09:05:00 on the same day. The time button label is
     * then refreshed.
     */
    override fun setTimeSetResultListener(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        super.setTimeSetResultListener(view, hourOfDay, minute, second)
        mCurrentDate.hours = hourOfDay
        mCurrentDate.minutes = minute
        mCurrentDate.seconds = 0
        btnPaymentTime?.text = convertTimeZoneToString(mCurrentDate.convertToTimeZone())
    }

    override fun isShowQRCode(): Boolean {
        return (viewStubQRCode?.visibility == View.VISIBLE)
    }

    /**
     * Both the object and its string form are replaced so the payment presenter's two copies
     * agree. The discount field is then redrawn and displayDataCalculator recomputes the totals.
     * Nothing happens when no payment fragment is attached, and when one is attached its view must
     * exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeDiscountComplete(busEvent: BusEvent.ChangeDiscount) {
        val fragment = getPaymentFragment()
        if (fragment != null) {
            fragment.presenter.serverEvents.jsonContent = busEvent.jsonContent
            fragment.presenter.serverEvents.jsonContentString = busEvent.jsonContent.toString()
            val discount = fragment.view!!.findViewById<TextView>(R.id.etPointDiscount)
            discount.text = numberFormat(busEvent.jsonContent.sumDiscount())
            fragment.displayDataCalculator()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeVoucherComplete(busEvent: BusEvent.ChangeVoucher) {
        val paymentFragment = getPaymentFragment()
        if (paymentFragment != null) {
            paymentFragment.presenter.serverEvents.jsonContent = busEvent.jsonContent
            paymentFragment.presenter.serverEvents.jsonContentString = busEvent.jsonContent.toString()
        }
        // Unlike the payment fragment, DetailPayFragment is cast without a null check, so it must
        // be attached when this event arrives.
        val detailPayFragment = findingFragment(DetailPayFragment::class.java.canonicalName!!) as DetailPayFragment
        detailPayFragment.showVoucher(busEvent.jsonContent.moreAttributesLocal.vouchers)
        detailPayFragment.countVoucherApply(busEvent.jsonContent.moreAttributesLocal.vouchers.size)
    }

    /**
     * Stores the converted form of jsonContent as the object and its plain toString as the string.
     * It then redraws the discount and totals and announces the last voucher in the list.
     */
    override fun setNewJsonContent(jsonContent: JsonContent) {
        getPaymentFragment()?.let {
            it.presenter.serverEvents.jsonContent = jsonContent.convertMoreAttributesLocalToString()
            it.presenter.serverEvents.jsonContentString = jsonContent.toString()
            val discount = it.view!!.findViewById<TextView>(R.id.etPointDiscount)
            discount.text = numberFormat(jsonContent.sumDiscount())
            it.displayDataCalculator()

            // last() throws on an empty list, so callers must pass content that holds at least one
            // voucher.
            jsonContent.moreAttributesLocal.vouchers.last().run {
                showToast(
                    "${it.resources.getString(R.string.da_chon_voucher)}: $code (${numberFormat(value)})",
                    true, 2
                )
            }
        }
        val detailPayFragment =
            findingFragment(DetailPayFragment::class.java.canonicalName!!) as DetailPayFragment?
        detailPayFragment?.showVoucher(jsonContent.moreAttributesLocal.vouchers)
    }

    /**
     * Fragments are looked up by their canonical class name; each lookup returns null when that
     * fragment is not attached.
     */
    override fun getDetailPayFragment(): DetailPayFragment? {
        return findingFragment(DetailPayFragment::class.java.canonicalName!!) as DetailPayFragment?
    }

    override fun getPaymentFragment(): PaymentFragment? {
        return findingFragment(PaymentFragment::class.java.canonicalName!!) as PaymentFragment?
    }

    /**
     * Public and taking a View, the shape android:onClick uses; it forwards the press to the
     * calculator fragment and does nothing when none is shown.
     */
    fun clickButton(view: View) {
        findCalculatorFragment()?.clickButton(view)
    }

    override fun findCalculatorFragment(): CalculatorFragment? {
        return findingFragment(CalculatorFragment::class.java.canonicalName!!) as CalculatorFragment?
    }

    override fun findPaymentFragment(): PaymentFragment? {
        return findingFragment(PaymentFragment::class.java.canonicalName!!) as PaymentFragment?
    }

    override fun findVoucherFragment(): VoucherFragment? {
        return findingFragment(VoucherFragment::class.java.canonicalName!!) as VoucherFragment?
    }

    /**
     * Routes a calculator result by type: 10 and 14 go to etDiscount, 11 to etVat, 12 to
     * etPaymentPaid, 13 to the remembered field and 15 to shipping cost. Other types are ignored.
     * Every case, including 13, needs the payment fragment attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCalculatorInputType(busEvent: BusEvent.CalculatorInputType) {
        findPaymentFragment()?.let { paymentFragment ->
            when (busEvent.type) {
                10, 14 ->
                    paymentFragment.view!!.findViewById<EditText>(R.id.etDiscount).setText(busEvent.result)

                11 ->
                    paymentFragment.view!!.findViewById<EditText>(R.id.etVat).setText(busEvent.result)

                12 ->
                    paymentFragment.view!!.findViewById<EditText>(R.id.etPaymentPaid).setText(busEvent.result)

                13 ->
                    currentEditText?.setText(busEvent.result)

                15 ->
                    paymentFragment.view!!.findViewById<EditText>(R.id.edtShippingCost).setText(busEvent.result)

            }
        }
    }

    @SuppressLint("InflateParams")
    override fun displayProgressDialog(isShow: Boolean) {
        // Same stub pattern as the other overlays: inflate on the first show, then toggle
        // visibility.
        if (isShow) {
            if (viewStubPaying == null) {
                this.viewStubPaying = findViewById(R.id.layoutPaying)
                viewStubPaying?.inflate()
            } else {
                viewStubPaying?.visibility = View.VISIBLE
            }
        } else {
            viewStubPaying?.visibility = View.GONE
        }
    }

    override fun goPartnerActivity(jsonContent: JsonContent) {
        val intent = Intent(this, PartnerActivity::class.java)
        // The content is passed as Serializable, with call type 188 as a second extra.
        intent.putExtra("bundle_json_content", jsonContent as Serializable)
        intent.putExtra("bundle_ui_call_type", 188)
        goToActivity(this, intent)
    }

    /**
     * A null partner is ignored, but the detail popup is hidden in either case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onPartnerChooseCompleted(busEvent: BusEvent.PartnerChooseCompleted) {
        val paymentFragment = getPaymentFragment()
        busEvent.partner?.let { paymentFragment?.presenter?.setNewPartner(it) }
        viewStubPopup?.visibility = View.GONE
    }

    override fun searchPartnerBarcodeCompleted(partner: Partner) {
        val paymentFragment = getPaymentFragment()
        if (paymentFragment?.presenter != null) {
            // Posts the event instead of calling setNewPartner directly, so the same handler runs
            // and also hides the popup. Nothing is posted when the payment fragment or its
            // presenter is missing.
            bus.post(BusEvent.PartnerChooseCompleted(partner))
        }
    }

    override fun closePayLayout() {
        onBackPressedV2()
    }

    override fun setNewPartner(partner: Partner) {
        getPaymentFragment()?.presenter?.setNewPartner(partner)
        if ("${partner.id}".isNotEmpty()) {
            showToast("${resources.getString(R.string.da_chon_khach_hang)}: ${partner.name}", true, 2)
        }
    }

    override fun setupQuickMenu() {
        // The temporary-print row is hidden whenever isScreenShop is true.
        if (preferencesHelper.isScreenShop()) {
            findViewById<LinearLayout>(R.id.containerTempPrint).visibility = View.GONE
        }

        val printAfterPay = mPreferencesHelper.printAfterPay
        val printTwoForInvoice = mPreferencesHelper.printTwoForInvoice
        val printTempAfterPay = mPreferencesHelper.printTempAfterPay
        val notPrintZeroPrice = mPreferencesHelper.notPrintZeroPrice

        // Initial states are applied with animation off. The double-invoice switch shows on only
        // when both flags are true; for example, printTwoForInvoice true with printAfterPay false
        // shows it off.
        findViewById<SwitchIconView>(R.id.sivHtmlPrint)?.setIconEnabled(printAfterPay, false)
        findViewById<SwitchIconView>(R.id.sivTempPrint)?.setIconEnabled(printTempAfterPay, false)
        findViewById<SwitchIconView>(R.id.sivHtmlPrintDouble)?.setIconEnabled(
            printTwoForInvoice && printAfterPay,
            false
        )
        findViewById<SwitchIconView>(R.id.sivZeroPrint)?.setIconEnabled(notPrintZeroPrice, false)
        // Toggles the print switch and stores its new state. When on, the double switch shows the
        // stored double-invoice setting again. When off, the double switch is shown off, but the
        // stored double-invoice value is left unchanged.
        findViewById<LinearLayout>(R.id.containerHtmlPrint)?.setOnClickListener {
            findViewById<SwitchIconView>(R.id.sivHtmlPrint)?.switchState(true)
            val isPrintHtml = findViewById<SwitchIconView>(R.id.sivHtmlPrint).isIconEnabled()

            if (isPrintHtml) {
                val isDoubleInvoice = mPreferencesHelper.printTwoForInvoice
                findViewById<SwitchIconView>(R.id.sivHtmlPrintDouble)?.setIconEnabled(isDoubleInvoice, true)
            } else {
                findViewById<SwitchIconView>(R.id.sivHtmlPrintDouble)?.setIconEnabled(false, true)
            }
            mPreferencesHelper.putPrintAfterPay(isPrintHtml)
        }

        // Turning double invoice on also turns print-after-pay on and stores it, so double
        // printing never appears without printing. Turning it off leaves print-after-pay as it
        // was.
        findViewById<LinearLayout>(R.id.containerHtmlPrintDouble)?.setOnClickListener {
            findViewById<SwitchIconView>(R.id.sivHtmlPrintDouble)?.switchState(true)
            val isDoubleInvoice = findViewById<SwitchIconView>(R.id.sivHtmlPrintDouble).isIconEnabled()
            if (isDoubleInvoice) {
                if (!mPreferencesHelper.printAfterPay) {
                    findViewById<SwitchIconView>(R.id.sivHtmlPrint)?.setIconEnabled(true, true)
                    mPreferencesHelper.putPrintAfterPay(true)
                }
            }
            mPreferencesHelper.putPrintTwoForInvoice(isDoubleInvoice)
        }

        // Each toggle flips the icon first, then stores the state read back from the switch, so
        // the preference matches what is shown.
        findViewById<LinearLayout>(R.id.containerTempPrint)?.setOnClickListener {
            findViewById<SwitchIconView>(R.id.sivTempPrint)?.switchState(true)
            val isPrintHtml = findViewById<SwitchIconView>(R.id.sivTempPrint).isIconEnabled()
            mPreferencesHelper.putPrintTempAfterPay(isPrintHtml)
        }

        findViewById<LinearLayout>(R.id.containerZeroPrint)?.setOnClickListener {
            findViewById<SwitchIconView>(R.id.sivZeroPrint)?.switchState(true)
            val isPrintZeroPrice = findViewById<SwitchIconView>(R.id.sivZeroPrint).isIconEnabled()
            mPreferencesHelper.putNotPrintZeroPrice(isPrintZeroPrice)
        }

        findViewById<ImageButton>(R.id.btnQuickMenu)?.setOnClickListener {
            // Opens the menu when it is hidden or the layout is missing, and closes it when it is
            // visible.
            findViewById<LinearLayout>(R.id.layoutQuickmenuVertical).let {
                if (null != it && it.visibility == View.VISIBLE) showQuickMenu(false)
                else showQuickMenu(true)
            }
        }
    }

    override fun showQuickMenu(isShow: Boolean) {
        // Flips the menu button around the Y axis over 300 ms, one direction for opening and the
        // other for closing.
        findViewById<ImageButton>(R.id.btnQuickMenu)?.let {
            if (isShow) {
                it.animate().rotationY(180f).setDuration(300).start()
            } else {
                it.animate().rotationY(-180f).setDuration(300).start()
            }
        }
        findViewById<LinearLayout>(R.id.layoutQuickmenuVertical)?.visibility =
            if (isShow) View.VISIBLE else View.GONE
    }


    override fun showQuickMenuhw960(isShow: Boolean) {
        // Controls a different container from showQuickMenu.
        findViewById<ConstraintLayout>(R.id.layoutQuickmenu)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun goPayCardApp(payCardRequest: RequestPayCard) {
        // The card overlay is shown before launching the other app, so the result handler can hide
        // it again.
        showLayoutPayCard(true)
        try {
            // HTML escaping is off, so characters such as < and & go into the JSON as-is rather
            // than as unicode escapes.
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val intent = Intent()
            intent.putExtra("data", gson.toJson(payCardRequest))
            // Targets the external payment app by explicit package and class name; the result
            // returns with PAY_CARD_CODE.
            intent.setClassName("com.vnpay.Pos", "com.vnpay.Pos.activities.main.MainActivity")
            startActivityForResult(intent, PAY_CARD_CODE)
        } catch (e: Exception) {
            showLayoutPayCard(true)
            showToast(
                if (e.message?.contains("Unable to find explicit activity class") == true) resources.getString(R.string.khong_the_thuc_hien_thanh_toan_ket_noi_VNPAY) else getString(
                    R.string.giao_dich_khong_thanh_cong
                ), false, 4
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PAY_CARD_CODE) {
            var isPayCardSuccess = false
            var messengerFail = ""
            if (resultCode == RESULT_OK) {
                try {
                    val merchantResponseData = data?.getStringExtra("merchant_response_data")
                    if (merchantResponseData != null) {
                        val responsePayCard =
                            ResponsePayCard.convertStringToObject(merchantResponseData)
                        /**
                         * - TH1: Giao dich huy
                         * - TH2: Giao dich thanh cong
                         * - TH3: Giao dich cho xu ly
                         **/
                        if (responsePayCard.status == "00" || responsePayCard.status == "01") {
                            getPaymentFragment()?.let { it ->
                                val statusPending = if (responsePayCard.status == "00"){
                                    2
                                }else {
                                    showToast(it.resources.getString(R.string.thong_bao_giao_dich_dang_cho_xu_ly_vnpay), true, 4)
                                    1
                                }
                                it.payAfterSwipeCard(responsePayCard, statusPending)
                            }
                            // Counted as a success even when no payment fragment is attached, in
                            // which case the overlay stays visible.
                            isPayCardSuccess = true
                        } else messengerFail = responsePayCard.statusMessenger
                    }
                } catch (e: Exception) {
                    showToast("Error: ${e.message}", true, 1)
                    Timber.e("onActivityResult ${e.message}")
                }
            }
            // A non-OK result, missing data, a parse exception or an unaccepted status all hide
            // the overlay. A toast appears only when a status message was recorded.
            if (!isPayCardSuccess) {
                showLayoutPayCard(false)
                if (messengerFail.isNotEmpty()) {
                    showToast(messengerFail, false, 1)
                }
            }
        } else {
            // Any other request code is offered to the scan integrator. Null contents mean the
            // scan was cancelled; otherwise the scanned text is searched.
            val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (result != null) {
                if (result.contents == null) {
                    showToast(R.string.huy_quet)
                } else {
                    payPresenter.searchBarCodeFollow(result.contents)
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }


    override fun checkAndShowDialogCardNumber(defaultIndex: Int, action: (String?) -> Unit) {
        // With no card numbers configured, the action runs at once with null and no dialog opens.
        if (preferencesHelper.cardNumberCount <= 0) action(null)
        else {
            dismissDialog()
            val dialog = MaterialDialog(this)
                .customView(R.layout.partial_popup_card_number_choose, noVerticalPadding = true)
            dialog.view.findViewById<BaseRecycleView>(R.id.recyclerCardNumber)?.run {
                // Picking a number closes the dialog before handing the value to the caller.
                setAdapter(adapterCardNumber.setListener {
                    dismissDialog()
                    action(it)
                })
                // The grid has 10 columns in one alternative and 5 in the other.
                layoutManager = handlerMultiUIh960Default({
                    GridLayoutManager(this@PayActivity, 10)
                }, {
                    GridLayoutManager(this@PayActivity, 5)
                })
            }
            // Builds the labels 1 to N; for example, a count of 3 gives [1, 2, 3].
            val maxNumber = preferencesHelper.cardNumberCount
            val arrayCardNumber = IntArray(maxNumber)
            for (position in 0 until maxNumber) {
                arrayCardNumber[position] = (position + 1)
            }
            adapterCardNumber.setList(arrayCardNumber.toList().toMutableList())
            setMaterialDialog(dialog)
            getMaterialDialog()?.show()

            checkDialogSystemUI()
        }
    }

    fun showLayoutPayCard(isShow: Boolean) {
        // The cancel button is wired only once, when the stub is first inflated; later calls only
        // toggle visibility.
        if (isShow) {
            if (viewStubPayCard == null) {
                this.viewStubPayCard = findViewById(R.id.layoutPayCard)
                viewStubPayCard?.inflate()
                findViewById<Button>(R.id.btnCardCancel)?.setOnClickListener {
                    viewStubPayCard?.visibility = View.GONE
                }
            } else {
                viewStubPayCard?.visibility = View.VISIBLE
            }
        } else {
            viewStubPayCard?.visibility = View.GONE
        }
    }

    open fun actionSearchBarcode(barcode: String) {
        payPresenter.searchBarCodeFollow(barcode)
    }

    override fun getTotalPaymentSuggestion(action: (List<Double>) -> Unit) {
        // Returns without calling action when there is no payment fragment or its content is null,
        // so callers cannot rely on the callback always running.
        val presenter = getPaymentFragment()?.presenter ?: return
        presenter.getJsonContent()?.let { jsonContent ->
            payPresenter.getTotalPaymentSuggestion(jsonContent)
            {
                action(it)
            }
        }
    }

    var viewStubPayCard: ViewStub? = null

    private fun connectToPOS() {
        if(preferencesHelper.getConnectPOS()){
            if(Build.MODEL == "P1_4G-EU") {

            }
        }
    }
}

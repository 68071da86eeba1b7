/*
 * Runs the payment screen of a checkout. It binds the order's JsonContent, held by the injected
 * PaymentPresenter, to the discount, VAT, shipping, paid-amount, account and partner views, and
 * writes each edit back into that content before asking the presenter to recalculate. Edits flow
 * from text watchers and clicks into presenter.getJsonContent(), then into presenter.calculator,
 * updateAmountRecieve and updateExcessCash, whose results return through View callbacks such as
 * setTotalPriceTextView and setExcessCash. Card, QR and reprint flows go through the presenter or
 * the host PayActivity. Injection in setLayout must happen before anything else, and the host must
 * be a PayActivity.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.TypeCastException

import kotlinx.android.synthetic.main.fragment_payment.*

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.PaymentMethod
import vn.lordarel.cashiers.data.model.RequestPayCard
import vn.lordarel.cashiers.data.model.ResponsePayCard
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.custom.listener.NumberTextWatcher
import vn.lordarel.cashiers.ui.pay.PayActivity
import vn.lordarel.cashiers.ui.pay.PayContract
import vn.lordarel.cashiers.ui.pay.PayPresenter
import vn.lordarel.cashiers.ui.pay.fragment.adapter.PaymentMethodAdapter
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToBillNumberPayCard
import vn.lordarel.cashiers.util.extension.convertTotalToPayCard
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.generateBarcode
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashiers.util.extension.toStringBase64
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class PaymentFragment : BaseFragment(), PaymentContract.ViewUI, PaymentContract.View {

    private var isConnectPOS = false
    /**
     * Barcode built from the last pay result's QR string in getBitmapAndSavePayResult. It is null
     * when there is none, and resetServerEvent sets it back to null. handlerUIAfterPayDone and
     * showDataInWebView choose their branch on whether it is set.
     */
    private var mBitmapQrCode: Bitmap? = null
    /**
     * When true, showDialogChooseActive reads the total from mCacheDataPrintRepeat and hides two
     * more accounts, and payAfterSwipeCard sends a change-payment request instead of a new
     * payment. showDialogChooseActive sets it back to false after requesting its dialog.
     */
    internal var isChangedMethod = false
    /**
     * One-shot flag read by handlerUIAfterPayDone. On the back-to-parent branch it triggers a
     * reprint without the QR image and is then cleared.
     */
    var isPrintAfterQrPaySuccess = false

    /**
     * Carries the chosen account id and the pay result id. createVariableNormal replaces it with
     * one built from preferencesHelper. Its checkIsBarcode and checkIsPayooPos checks decide
     * whether the QR layout stays open after paying.
     */
    var mSendChangePayment = SendChangePayment()

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var presenter: PaymentPresenter

    @Inject
    lateinit var adapterPaymentMethod: PaymentMethodAdapter

    /**
     * Guards the currency radio listener. It stays false until initPaymentView has filled the
     * discount field once, so mode switches made during setup are not sent to calculatorDisCount.
     * It is never reset to false.
     */
    private var isRatioCheckFirst = false
    /**
     * Built only for the shop screen in setStatusView. It stays null otherwise, so the safe calls
     * on it do nothing.
     */
    private var menuStatus: PowerMenu? = null
    /**
     * Read from preferencesHelper on first use and cached for the fragment's life. getCheckAccount
     * changes its accounts and writes the same object back through putSessionSetting.
     */
    val session by lazy { preferencesHelper.sessionSetting }
    /**
     * True when the discount is typed as a money amount, false when it is a ratio. It decides
     * which JsonContent field the discount watcher writes, which calculator code the discount
     * field opens, and the mode passed to presenter.calculator.
     */
    internal var mIsVnd = false
    /**
     * displayDataCalculator does nothing until it is first called with isOpen = true, which
     * initPaymentView does after filling every field. From then on every call recalculates.
     */
    private var isLoadFirstDone = false
    private val myHandle = Handler(Looper.getMainLooper())

    /**
     * Content, print header and pay result used by printRepeat. Its content's total is also read
     * by showDialogChooseActive and sendDataFromClientToServer. When it is null, printRepeat shows
     * a cannot-reprint toast and those totals fall back to 0.0.
     */
    internal var mCacheDataPrintRepeat: Triple<JsonContent, String, PayResult>? = null
    /**
     * Set by payByCard and later put in front of the order description in payAfterSwipeCard. For
     * the description to carry the matching number, payByCard has to run before the swipe result
     * arrives.
     */
    private var billNumberVnPay = ""

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        (activity as BaseActivity).activityComponent.inject(this)
        // Must follow the inject call above, because presenter is a lateinit field that only
        // injection sets.
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    /**
     * Wires every input of the screen. Each listener first asks for the presenter's current
     * JsonContent and does nothing while none is loaded. Each edit writes into that content and
     * then triggers a recalculation or a received-amount refresh.
     */
    override fun createVariableView(view: View, savedInstanceState: Bundle?) {

        updateTypeAccountView()
        setStatusView()

        // An empty field counts as 0.0. shippingCost is stored as the string form of the parsed
        // double, so clearing the field stores "0.0".
        edtShippingCost.addTextChangedListener(NumberTextWatcher(edtShippingCost) { shippingCost ->
            val jsonContent = presenter.getJsonContent()
            jsonContent?.let {
                it.shippingCost = (if (shippingCost.isEmpty()) 0.0 else shippingCost.convertTextDecimalToDouble()).toString()
                displayDataCalculator()
            }
        })
        // On focus the field is cleared and the parent's calculator fragment opens with code 15.
        // The discount (10 or 14), VAT (11) and paid-amount (12) fields follow the same pattern.
        edtShippingCost.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                (view as EditText).setText("")
                getParent()?.let { return@let it.displayCalculatorFragment(15) }
            }
        }

        // Only one of discountValue or discountRatio is written, chosen by mIsVnd. The other keeps
        // its previous value.
        etDiscount.addTextChangedListener(NumberTextWatcher(etDiscount) { it ->
            val jsonContent = presenter.getJsonContent()
            jsonContent?.let { it1 ->
                when {
                    mIsVnd -> it1.discountValue = if (it.isEmpty()) 0.0 else it.convertTextDecimalToDouble()
                    else -> it1.discountRatio = if (it.isEmpty()) 0.0 else it.convertTextDecimalToDouble()
                }
                displayDataCalculator()
            }
        })
        etDiscount.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                (view as EditText).setText("")
                getParent()?.let {
                    // The calculator code follows the current discount mode, so the calculator
                    // opens for money or for a ratio to match the watcher above.
                    val code = if (mIsVnd) 10 else 14
                    it.displayCalculatorFragment(code)
                }
            }
        }

        // Opens the partner picker preselected with the current partnerId, or 0 when no content or
        // partner is set.
        btnChangePartner.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getParent()?.showDialogPartner(presenter.getJsonContent()?.partnerId ?: 0)
            }
        })

        layoutPartnerName.setOnClickListener {
            getParent()?.showDialogPartner(presenter.getJsonContent()?.partnerId ?: 0)
            expansionPartner.collapse(false)
        }
        // A partner whose id is zero or negative, or a missing partner, is replaced by a new
        // Partner. The detail dialog then opens empty for creating a partner, and otherwise edits
        // the existing one.
        btnAddNewPartner?.setOnClickListener {
            var partner = presenter.getJsonContent()?.partner
            if (partner != null && partner.id <= 0)
                partner = Partner()
            getParent()?.showDialogPartnerDetail(partner ?: Partner())
        }
        // The VAT text is stored as the raw string in vatRates and is not parsed here, unlike the
        // discount and shipping fields.
        etVat.addTextChangedListener(NumberTextWatcher(etVat) { rates ->
            presenter.getJsonContent()?.let {
                it.vatRates = rates
                displayDataCalculator()
            }
        })
        etVat.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                (view as EditText).setText("")
                getParent()?.let { return@let it.displayCalculatorFragment(11) }
            }
        }

        // Starts in ratio mode before the radio listener below is attached.
        showRadio(false)
        // The currency unit "đ" is labelled "VNĐ", an empty unit "$", and any other unit is shown
        // as stored.
        radioVnd.text = when (preferencesHelper.currencyUnit) {
            "đ" -> "VNĐ"
            "" -> "$"
            else -> preferencesHelper.currencyUnit
        }
        // Ignored until initPaymentView has set isRatioCheckFirst. After that, switching mode
        // hands the current discount text and the new mode to presenter.calculatorDisCount, which
        // reinterprets the same number.
        radioVnd.setOnCheckedChangeListener { _, isChecked ->
            if (!isRatioCheckFirst) return@setOnCheckedChangeListener
            val jsonContent = presenter.getJsonContent()
            jsonContent?.let {
                mIsVnd = isChecked
                val s = etDiscount.text.toString()
                presenter.calculatorDisCount(it, mIsVnd, s)
            }

        }
        // The label and the value written below both come from the session's VAT setting, so this
        // radio matches whatever rate the settings hold, not a fixed 10.
        radioTenPercent.text = "${session.settings.vat.formatQuantity()}%"
        // Checking this radio writes the session VAT into etVat. Unchecking it while the zero
        // radio is checked writes "0". The VAT watcher then stores either value in vatRates.
        radioTenPercent.setOnCheckedChangeListener { _, isChecked ->
            when {
                isChecked -> etVat.setText(session.settings.vat.formatQuantity())
                radioZeroPercent.isChecked -> {
                    etVat.setText("0")
                }
            }
        }

        // debounce(300 ms) handles only the last click of a burst, after 300 ms of quiet. debounce
        // emits on RxJava's computation scheduler by default, so observeOn moves the work back to
        // the main thread before views are touched.
        RxView.clicks(btnPrintView)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (preferencesHelper.allowPrintPreview) {
                    // isPayClick = false makes showDataInWebView send the HTML to the provisional
                    // print instead of the cashier print.
                    presenter.isPayClick = false
                    presenter.updateServerEventsPrintProvisional((activity as BaseActivity).cashiersService)
                    presenter.getJsonContent()?.let {
                        printHandler(resources.getString(R.string.hoa_don_tam_tinh))
                    }
                } else {
                    getBaseActivity().showToast(R.string.thong_bao_khong_co_quyen_su_dung, false, 4)
                }
            }

        // Pay clicks get the same debounce and main-thread hop. The actual payment logic sits in
        // PayButtonClickConsumer, which receives this fragment.
        RxView.clicks(btnPayView)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PayButtonClickConsumer(this))

        radioButton1.setOnCheckedChangeListener { _, isChecked ->
            val title = tvExcessCashTitle
            title.text = resources.getString(if (isChecked) R.string.tien_thua else R.string.ghi_no)
        }

        // Appends an empty payment method (no account, 0.0) to the local list. Nothing is added
        // when the list is null, because toMutableList on null yields null.
        RxView.clicks(imgAddAccount)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                presenter.getJsonContent()?.let {
                    val paymentMethods = it.moreAttributesLocal.paymentMethods?.toMutableList()
                    paymentMethods?.add(PaymentMethod(null, 0.0))
                    it.moreAttributesLocal.paymentMethods = paymentMethods?.toList()
                    // The list is reassigned, then serialised with
                    // convertMoreAttributesLocalToString, so that the stored string form matches
                    // it. updateAccountView then refreshes the adapter and totals.
                    it.convertMoreAttributesLocalToString()
                    updateAccountView()
                }
            }
        tvAccountsView.setOnClickListener(AccountsViewClickListener(this))

        // The typed amount goes to the first payment method, the main account. When the list is
        // null or empty, calculateAmountReceive runs first. Received amount, excess cash and the
        // second screen are then refreshed, in that order.
        etPaymentPaid.addTextChangedListener(NumberTextWatcher(etPaymentPaid) {
            presenter.getJsonContent()?.let { jsonContent ->
                val accountMethods = jsonContent.moreAttributesLocal.paymentMethods
                if (accountMethods.isNullOrEmpty())
                    jsonContent.calculateAmountReceive()
                accountMethods?.get(0)?.value = if (it.isEmpty()) 0.0 else it.convertTextDecimalToDouble()
                presenter.updateAmountRecieve(jsonContent)
                presenter.updateExcessCash(jsonContent)
                getParent()?.display2ScreenPresent(presenter.serverEvents, R.string.hoa_don_thanh_toan)
            }
        })
        etPaymentPaid.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                (view as EditText).setText("")
                getParent()?.let { return@let it.displayCalculatorFragment(12) }
            }
        }
        imgCalculateAccount.setOnClickListener {
            presenter.getJsonContent()?.let {
                // Fills the main account with whatever the other methods leave unpaid, never below
                // zero. For a total of 500 with others at 200 + 100, the first method gets 200;
                // with others at 600 it gets 0.
                val subAccount = it.moreAttributesLocal.paymentMethods?.filterIndexed { i, _ -> i != 0 }?.sumByDouble { it.value ?: 0.0 } ?: 0.0
                it.moreAttributesLocal.paymentMethods?.get(0)?.value = if (subAccount >= it.total) 0.0 else it.total - subAccount
                it.convertMoreAttributesLocalToString()
                presenter.calculator(it, mIsVnd)
            }
        }
        // Becomes true or false depending on which lambda handlerMultiUIwh960 runs. It is passed
        // to the adapter as its last argument.
        val useCalculator = getParent().handlerMultiUIwh960({ true }, { false }) as Boolean
        // The adapter callbacks, in order: account click, amount changed at index i, open
        // calculator code 13 for an item, remove at i, fill at i, and remaining amount for i. Each
        // one indexes the full paymentMethods list of the current content.
        recyclerAccount?.setAdapter(
                adapterPaymentMethod.setListener(session.accounts, PaymentMethodAccountClickHandler(this),
                        { i, amount ->
                            presenter.getJsonContent()?.let {
                                // Writes the edited amount, then refreshes received amount, excess
                                // cash and the second screen, without a full recalculation.
                                it.moreAttributesLocal.paymentMethods?.get(index = i)?.value = amount
                                presenter.updateAmountRecieve(it)
                                presenter.updateExcessCash(it)
                                getParent()?.display2ScreenPresent(presenter.serverEvents, R.string.hoa_don_thanh_toan)
                            }
                        },
                        {
                            getParent()?.displayCalculatorFragment(13, it)

                        }, { i: Int, _ ->
                    presenter.getJsonContent()?.let {
                        val paymentMethods = it.moreAttributesLocal.paymentMethods?.toMutableList()
                        // Removes the method and serialises the list again. updateAccountView sits
                        // outside the let and runs even without content, but it checks for content
                        // itself.
                        paymentMethods?.removeAt(i)
                        it.moreAttributesLocal.paymentMethods = paymentMethods?.toList()
                        it.convertMoreAttributesLocalToString()
                    }
                    updateAccountView()

                }, { i: Int, _ ->
                    presenter.getJsonContent()?.let {
                        // Sets method i to the total minus all other methods, including the first,
                        // never below zero. For a total of 500 with others summing to 350, method
                        // i becomes 150.
                        val total: Double = it.moreAttributesLocal.paymentMethods?.filterIndexed { index, _ -> index != i }?.sumByDouble { it.value ?: 0.0 }
                                ?: 0.0
                        val subAccount = it.moreAttributesLocal.paymentMethods?.get(i)
                        subAccount?.value = if (total >= it.total) 0.0 else it.total - total
                        it.convertMoreAttributesLocalToString()
                    }
                    updateAccountView()
                }, { i ->
                    presenter.getJsonContent()?.let {
                        // Returns the total minus every method except i and the first. The result
                        // can be negative when those exceed the total, and it is 0.0 when no
                        // content is loaded.
                        val total: Double = it.moreAttributesLocal.paymentMethods?.filterIndexed { index, _ -> index != i && index != 0 }?.sumByDouble { it.value
                                ?: 0.0 } ?: 0.0
                        it.total - total
                    } ?: 0.0
                }, useCalculator)
                        as RecyclerView.Adapter<*>)
        recyclerAccount?.initLinearLayoutManager(0, false)

        layoutTvPoint.setOnClickListener {
            presenter.getJsonContent()?.let {
                getParent()?.displayDetailPayFragment(it)
            }
        }
        tvPoint.setOnClickListener {
            presenter.getJsonContent()?.let {
                getParent()?.displayDetailPayFragment(it)
            }
        }

        // Any press on this area collapses the partner panel. Returning true consumes every touch
        // event, so views behind it get none.
        information.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.getAction()) {
                    MotionEvent.ACTION_DOWN -> collapsePartnerExpansion()
                }
                return true
            }
        })
        // Runs after all listeners are attached. On the layout where handlerMultiUIwh960 takes its
        // first branch, it blocks keyboard input so values come only from the calculator fragment.
        handlerUIFollowCalculator()

    }

    private fun setStatusView() {
        // The status selector appears only on the shop screen. Elsewhere it is hidden and
        // menuStatus stays null.
        if (preferencesHelper.isScreenShop) {
            statusView?.visibility = View.VISIBLE
            createStatusMenu()
            statusView?.setOnClickListener {
                menuStatus?.showAsAnchorRightBottom(statusView)
            }
            tvStatus.setOnClickListener {
                menuStatus?.showAsAnchorRightBottom(statusView)
            }
        } else {
            statusView?.visibility = View.GONE
        }
    }

    private fun createStatusMenu() {
        val drawableDivider = ColorDrawable(ContextCompat.getColor((getParent() as Context), R.color.light_grey))
        // The menu context is the host PayActivity cast to Context. It has two items: position 0
        // is the completed status and position 1 is the order status.
        menuStatus = PowerMenu.Builder((getParent() as Context))
                .setTextSize(14)
                .setTextGravity(Gravity.CENTER)
                .setTextTypeface(Typeface.create("montserrat_medium.tff", Typeface.BOLD))
                .setSelectedEffect(true)
                .setDivider(drawableDivider)
                .setDividerHeight(1)
                .setMenuRadius(16f)
                .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                .addItem(PowerMenuItem(getString(R.string.trang_thai_hoan_thanh)))
                .addItem(PowerMenuItem(getString(R.string.dat_hang)))
                .setBackgroundAlpha(0.3f)
                .build()
        menuStatus?.setOnMenuItemClickListener(object : OnMenuItemClickListener<PowerMenuItem?> {
            override fun onItemClick(position: Int, item: PowerMenuItem?) {
                // Position 0 gives green text, status 2 and the pay label. Position 1 gives
                // tangerine text, status 1 and the save label. The pay button's text therefore
                // follows the chosen status.
                tvStatus?.setTextColor(resources.getColor(if (position > 0) R.color.tangerine else R.color.greenish_teal))
                tvStatus?.text = item?.title
                presenter.getJsonContent()?.status = if (position > 0) 1 else 2
                btnPayView.setText(if (position > 0) R.string.luu else R.string.thanh_toan)
                menuStatus?.dismiss()
            }
        })
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Replaced before the branches below, so initPaymentView, which runs through
        // resetServerEvent, writes the account id into this new instance.
        mSendChangePayment = SendChangePayment(preferencesHelper)

        // A host implementing PayContract.ViewParent supplies the server event directly, and
        // nothing happens if it has none. Otherwise the content is loaded by the parent
        // presenter's room id and position.
        when (activity) {
            is PayContract.ViewParent -> {
                val serverEvent = (activity as PayContract.ViewParent).getServerEvent()
                serverEvent?.let {
                    resetServerEvent(it)
                }
            }
            else -> {
                presenter.loadJsonContent(parentPresenter().roomId, parentPresenter().position)
            }
        }
    }

    fun showInputDialog(action: (String) -> Unit) {
        // Blocked with a toast while the QR code is shown. Otherwise the dialog edits the purchase
        // date, which is written straight to the content. The description is only passed to
        // action, not stored here.
        if (getParent().isShowQRCode()) {
            getBaseActivity().showToast(R.string.quet_ma_QR_va_doi_thanh_toan, false, 4)
        } else
            presenter.getJsonContent()?.let {
                getParent().showInputDialog(it.purchaseDate, it.description ?: "") { purchaseDate, description ->
                    it.purchaseDate = purchaseDate
                    action(description)
                }

            }
    }

    override fun onPause() {
        try {
            // Tells listeners on the bus that payment was left, carrying the current server
            // events. Any exception from posting is swallowed so that super.onPause still runs.
            getParent().bus.post(BusEvent.BackFromPayment(presenter.serverEvents))
        } catch (e: Exception) {

        }
        super.onPause()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showDialogChooseActive(currentAccountId: Int?, action: (Int, Account) -> Unit) {
        var list = getCheckAccount()

        // While a method change is pending, the total comes from the cached print data, not the
        // live content. Either source falls back to 0.0.
        val total = when (isChangedMethod) {
            true -> mCacheDataPrintRepeat?.first?.total ?: 0.0
            else -> presenter.getJsonContent()?.total ?: 0.0
        }
        // Accounts 978 and 6468 are hidden for a zero or negative total, or while changing method.
        if (total <= 0 || isChangedMethod) list = list.filter { item -> item.id != 978 && item.id != 6468 }
        // Reads as (unit is not "$" and total < 1000) or total ≤ 0, and then also true when card
        // payment is not allowed. For example, unit "đ" with a total of 500 hides account 2014,
        // while unit "$" with a total of 500 and card allowed keeps it.
        var isPayCardAllow = preferencesHelper.currencyUnit != "$" && total < 1000 || total <= 0.0
        isPayCardAllow = isPayCardAllow || !preferencesHelper.canPayByCard()
        if (isPayCardAllow) {
            try {
                list = list.filter { item -> item.id != 2014 }
            } catch (e: TypeCastException) {
            }
        }
        (requireActivity() as BaseActivity).showDialogAccount(list, currentAccountId
                ?: 0) { account -> action(list.indexOf(account), account) }
        isChangedMethod = false
    }


    /**
     * Prepends a cash entry with a null id when the first account has a real id, and persists the
     * session. Later calls see the null id first and add nothing more. An empty list is returned
     * unchanged.
     */
    private fun getCheckAccount(): List<Account> {
        var accounts = session.accounts
        if (accounts.isNotEmpty() && accounts[0].id != null) {
            val list = accounts.toMutableList()
            list.add(0, Account(null, getString(R.string.tien_mat)))
            accounts = list.toList()
            session.accounts = accounts
            preferencesHelper.putSessionSetting(session)
        }
        return session.accounts
    }

    override fun showDialogChooseCurrency(action: (String) -> Unit) {
        // Offers exactly "đ" and "$", with the first preselected. The selection string is passed
        // to action as is.
        val list = listOf("đ", "$")
        (requireActivity() as BaseActivity).showDialogSingleChoice(R.string.chon_don_vi_tien_te, list, 0, true, R.string.dong_y, { _, selected -> action(selected) }, R.string.huy_bo)

    }

    override fun collapsePartnerExpansion(isAnimation: Boolean) {
        if (expansionPartner != null) {
            if (expansionPartner.isExpanded) {
                expansionPartner.collapse(isAnimation)
            }
        }
    }

    override fun payAfterSwipeCard(payCard: ResponsePayCard, status: Int) {
        // Disables the buttons and shows the progress dialog until a result re-enables them.
        updateStateUIButtonPrint(false)
        if (isChangedMethod) {
            presenter.sendChangePayment(requireActivity() as BaseActivity, mSendChangePayment) {}
        } else {
            presenter.getJsonContent()?.let { jsonContent ->
                try {
                    // Puts a line with the bill number set by payByCard in front of the existing
                    // description.
                    jsonContent.description = "${resources.getString(R.string.ma_don_hang_VNPAY)}: $billNumberVnPay\n${jsonContent.description}"
                    jsonContent.status = status
                    // Each attempt gets a new duplicate value from PaymentData.getNewDuplicate.
                    // The QR and merchant fields come from the session settings, and
                    // SwipeCardPayResultCallback handles the outcome.
                    presenter.pay(getBaseActivity(), PaymentData(jsonContent, duplicate = PaymentData.getNewDuplicate(), qrCodeEnable = session.settings.qrCodeEnable, merchantCode = session.settings.merchantCode, merchantName = session.settings.merchantName), SwipeCardPayResultCallback(jsonContent, this, status))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Only on a local exception are the buttons enabled again here.
                    updateStateUIButtonPrint(true)
                }
            }
        }
    }


    override fun displayDataCalculator(isOpen: Boolean) {
        presenter.getJsonContent()?.let {

            // Recalculation is skipped until initPaymentView calls with isOpen = true. Field
            // writes during setup therefore do not trigger it, and every later call recalculates.
            if (isOpen || isLoadFirstDone) {
                isLoadFirstDone = true
                val total = presenter.calculator(it, mIsVnd)
                try {
                    // The detail pay fragment may not exist. Failures updating it are printed and
                    // ignored, so the totals already computed stand.
                    getParent().getDetailPayFragment()?.updateTotal(total)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun printTemp(number: String?) {
        // Runs only on the restaurant screen with print-after-pay enabled.
        if (preferencesHelper.isScreenRestaurant)
            if (preferencesHelper.printTempAfterPay)
                presenter.printTemp(number)
    }

    override fun parentPresenter(): PayPresenter {
        // Casts requireActivity(), so it throws when the fragment is detached or hosted by
        // anything but PayActivity. getParent below casts baseActivity the same way.
        return (requireActivity() as PayActivity).payPresenter
    }

    override fun showMessagePrintError() {
        (requireActivity() as BaseActivity).showToast(getString(R.string.thong_bao_khong_xuat_duoc_hoa_don), false, 1)
    }

    override fun updateTypeAccountView() {
        when (preferencesHelper.sessionSetting.currentRetailer.id) {
            // Retailer 18712 gets the fixed "QR Code" label. Every other retailer starts with the
            // cash string.
            18712 -> tvAccountsView.text = "QR Code"
            else -> tvAccountsView.text = getString(R.string.tien_mat)
        }
    }


    override fun getParentPresenter(): PayPresenter {
        return getParent().payPresenter
    }

    override fun getParent(): PayActivity {
        return baseActivity as PayActivity
    }

    override fun resetServerEvent(serverEvents: ServerEvents) {
        if (baseActivity is PayContract.ViewParent) {
            // Reattaches the presenter if onDestroy had detached it, so that the callbacks below
            // reach this view.
            if (!presenter.isViewAttached()) presenter.attachView(this)
            // A new server event starts without a QR image, so neither printing nor the after-pay
            // layout reuses the previous one.
            mBitmapQrCode = null
            presenter.serverEvents = serverEvents
            // pointToValue is refreshed from dataManager before initPaymentView reads the content.
            presenter.serverEvents.jsonContent.pointToValue = dataManager.getPointToValue()
            initPaymentView()
            // true hides the progress dialog and enables the pay and print buttons.
            updateStateUIButtonPrint(true)
        }
    }

    override fun handlerUIFollowCalculator() {
        val setInputTypesNone: () -> Unit = {
            etDiscount.setInputType(InputType.TYPE_NULL)
            etVat.setInputType(InputType.TYPE_NULL)
            etPaymentPaid.setInputType(InputType.TYPE_NULL)
            edtShippingCost.setInputType(InputType.TYPE_NULL)
        }
        // On the layout where handlerMultiUIwh960 runs its first lambda, the four numeric fields
        // get TYPE_NULL, so no soft keyboard opens. The calculator fragment opened on focus
        // supplies the values.
        getBaseActivity().handlerMultiUIwh960(setInputTypesNone, {})
    }

    override fun showRadio(isVnd: Boolean) {
        mIsVnd = isVnd
        // Checking radioVnd fires its listener. That listener only acts once isRatioCheckFirst is
        // true, and then calls calculatorDisCount with the new mode.
        radioVnd.isChecked = isVnd
        radioPercent.isChecked = !isVnd
    }

    override fun clearPaymentView() {
        showLayoutQrCode(requireActivity() as BaseActivity, false)
        collapsePartnerExpansion(false)
        tvTotalMoney.text = ""
        tvTotal.text = ""
        btnPayView?.let { it.isEnabled = false }
        btnPrintView?.let { it.isEnabled = false }
    }

    override fun initPaymentView() {
        presenter.getJsonContent()?.let {
            // For retailer 18712 the account is forced to 978 here, but it is overwritten below
            // from the first payment method.
            if (preferencesHelper.sessionSetting.currentRetailer.id == 18712) it.accountId = 978
            it.roomName = parentPresenter().roomName
            // set partnerName
            if (it.partner != null && it.partner?.id != 0) {
                //Set Partner
                headerPartner.setToggleOnClick(true)
                headerIndicatorPartner.visibility = View.VISIBLE // nút để expand củ layout show đến thông tin chi tiết partner
                var mPhone = ""
                when {
                    it.partner!!.phone.isNotEmpty() -> mPhone = "- " + it.partner!!.phone
                    it.partner!!.address.isNotEmpty() -> mPhone = "- " + it.partner!!.address
                }
                tvPartnerView.text = it.partner?.name + " " + mPhone
                tvPartnerCodeView.text = it.partner?.code.toString()
                // A null best discount is shown as the literal "KXD".
                tvBestDiscountView.text = if (it.partner?.bestDiscount != null) "${it.partner?.bestDiscount?.numberFormat()} %" else "KXD"
                tvPartnerDebtView.text = it.partner?.totalDebt?.numberFormat()
                tvPartnerPointView.text = it.partner?.point?.numberFormat()
                btnAddNewPartner.setImageResource(R.drawable.ic_edit_document_primary_24dp)
            } else {
                headerPartner.setToggleOnClick(false)
                headerIndicatorPartner.visibility = View.GONE
                tvPartnerView.text = ""
                btnAddNewPartner.setImageResource(R.drawable.ic_add_user)
            }

            // Shows the sum of all line quantities.
            tvTotalCount.text = it.orderDetails.sumOf { product -> product.quantity }.numberFormat()
            //set price
            val realPrice = it.realPrice(resources, presenter.isCurrencyVnd)
            tvTotalMoney.text = realPrice.numberFormat()
            // set voucher và check point
            it.sumVoucher(realPrice)
            // The real price is computed, vouchers are applied against it through sumVoucher, and
            // it is then handed to the parent presenter.
            getParentPresenter().realPrice = realPrice

            try {
                // set discount
                val discountStr = it.discountToView
                val discountRate = it.discountRatio
                // Money mode is chosen only when discountToView is non-empty, has no "%" and the
                // ratio is not positive. "50,000" with ratio 0 gives money mode, and "10%" gives
                // ratio mode. Any exception falls back to ratio mode.
                when {
                    !discountStr.contains("%") && discountStr.isNotEmpty() && !(discountRate > 0) -> {
                        showRadio(true) // (%=false or VNÐ=true)
                    }
                    else -> {
                        showRadio(false) // (%="" or %=true or VNÐ=false)
                    }
                }
            } catch (e: Exception) {
                showRadio(false)
            }
            tvTotalDiscount.text = it.discount?.numberFormat()
            // A value that is not positive shows "0". isRatioCheckFirst is set only after the
            // text, so the radio listener reacts only to later user switches.
            when {
                mIsVnd -> {
                    val discount = it.discountValue.numberFormat()
                    etDiscount.setText(if (!(it.discountValue > 0)) "0" else discount)
                    isRatioCheckFirst = true
                }
                else -> {
                    val discount = it.discountRatio.numberFormat()
                    etDiscount.setText(if (!(it.discountRatio > 0)) "0" else discount)
                    isRatioCheckFirst = true
                }

            }
            // set Point voucher
            val pointDiscount = it.moreAttributesLocal.pointDiscountValue + it.voucher
            // Point discount and voucher are shown together, as "0" when their sum is not
            // positive.
            if (pointDiscount > 0) etPointDiscount.text = pointDiscount.numberFormat() else etPointDiscount.text = "0"
            val vatRates = it.vatRates
            // set VAT
            if (session.settings.priceIncludeVAT) {
                it.vat = 0.0
                layoutIncrease.visibility = View.GONE
            } else {
                if (session.settings.applyVatForAllBill) {
                    etVat.setText(session.settings.vat.numberFormat()) // default VAT
                } else {
                    // set for each bill
                    if (!vatRates.isNullOrEmpty() && vatRates != "0") etVat.setText(vatRates)
                }
            }

            setTotalTax(it.vat, it.vatRates ?: "")
            // set ship
            edtShippingCost.setText(it.safeShippingCost.numberFormat())
            //set total
            val total = it.total
            setTotalPriceTextView(total)
            // Runs only after every field is filled. It sets isLoadFirstDone, so later edits
            // recalculate.
            displayDataCalculator(true)
            val accountMethods = it.moreAttributesLocal.paymentMethods
            // Manual entry of the paid amount is disabled when the first method uses account 978
            // or 2014.
            if (accountMethods != null && accountMethods.isNotEmpty()) {
                val accountId = accountMethods[0].accountId
                etPaymentPaid.isEnabled = !(accountId == 978 || accountId == 2014)
            }
            // With several methods the field shows only the first method's share. Otherwise it
            // shows amountReceived.
            etPaymentPaid.setText(when {
                accountMethods != null && accountMethods.size > 1 -> accountMethods[0].value?.numberFormat()
                else -> it.amountReceived.numberFormat()
            })
            // The label is the name of the account whose id equals the first method's accountId. A
            // null id matches the cash entry added by getCheckAccount. With no match, the cash
            // string is shown.
            tvAccountsView.text = session.accounts.firstOrNull { found -> found.id == it.moreAttributesLocal.paymentMethods?.get(0)?.accountId }?.name
                    ?: resources.getString(R.string.tien_mat)
            val paymentMethods = it.moreAttributesLocal.paymentMethods
            // The first method's account id is copied to both the change-payment request and the
            // content, replacing the forced 978 above.
            mSendChangePayment.accountId = paymentMethods?.get(0)?.accountId
            it.accountId = paymentMethods?.get(0)?.accountId
            updateAccountView()
        }
    }

    override fun setTotalPriceTextView(totalPrice: Double) {
        tvTotal.text = totalPrice.numberFormat()
    }

    override fun setDisCountEditText(disCount: Double) {
        etDiscount.setText(disCount.numberFormat())
    }


    override fun setExcessCash(excessCash: Double) {
        tvExcessCash.text = excessCash.numberFormat() // set tiền thừa cho khách

        // A negative value is labelled as missing money and coloured with colorMainSearchFalse.
        // Zero or more counts as change.
        if (excessCash < 0) {
            tvExcessCashTitle.setText(R.string.tien_thieu)
            tvExcessCash.setTextColor(resources.getColor(R.color.colorMainSearchFalse))
        } else {
            tvExcessCashTitle.setText(R.string.tien_thua)
            tvExcessCash.setTextColor(resources.getColor(R.color.colorMainSearchTrue))
        }
        checkingExcessCashShow(excessCash) // check: if khách có thông tin, tiền thừa > 0 ==> show RadioGroup
    }

    override fun setAmountReceive(amountRecieved: Double, isShow: Boolean) {
        // With isShow false the amount is kept as INVISIBLE, not GONE, so the layout does not
        // shift.
        tvPaymentPaid.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        tvPaymentPaid.text = amountRecieved.numberFormat()
        tvTitlePaymentPaid.text = resources.getString(if (isShow) R.string.tong_tien_khach_tra else R.string.tien_khach_tra)
    }

    private fun checkingExcessCashShow(excessCash: Double) {
        // Visible only when there is change and a partner with a positive id. Change of 20 without
        // a partner hides it.
        val immute = excessCash > 0 && (presenter.getJsonContent()?.partnerId ?: 0) > 0

        RGExcessCash.visibility = if (immute) {
            View.VISIBLE
        } else View.GONE
    }

    override fun setTotalDiscount(totalDiscount: Double) {
        tvTotalDiscount.text = totalDiscount.numberFormat()
    }

    override fun setTotalTax(totalTax: Double, vatRate: String) {
        // An empty rate counts as 0. The zero radio is checked for 0 and the settings radio for a
        // rate equal to the settings VAT. Any other rate leaves both unchecked, and a settings VAT
        // of 0 checks both.
        val vat: Double =if(vatRate.isEmpty()) 0.0 else  vatRate.convertTextDecimalToDouble()
        tvTax.text = totalTax.numberFormat()
        radioZeroPercent.isChecked = vat == 0.0
        radioTenPercent.isChecked = vat == session.settings.vat
    }

    override fun setPaymentPaid(paymentPaid: Double) {
        etPaymentPaid.setText(paymentPaid.numberFormat())
    }

    override fun sendDataFromClientToServer(serverEvents: ServerEvents) {
        // Sends a copy of the events to the service, then announces PayFinish with the original
        // object on the bus.
        getParent().cashiersService.sendMessage(serverEvents = serverEvents.copy())
        getParent().bus.post(BusEvent.PayFinish(serverEvents))
        val total = mCacheDataPrintRepeat?.first?.total ?: 0.0
        // Returns to the parent unless the account is a barcode or checkIsPayooPos type with a
        // positive cached total. A barcode account with a cached total of 200 stays on the QR
        // layout; a total of 0 goes back.
        handlerUIAfterPayDone(requireActivity() as BaseActivity, isBackToParent = !mSendChangePayment.checkIsBarcode() && !mSendChangePayment.checkIsPayooPos() || total <= 0)
    }

    /**
     * True only while the back-to-parent branch below runs. onResume replays that branch if it
     * finds the flag set.
     */
    private var isBackToParent = false
    override fun handlerUIAfterPayDone(activity: BaseActivity, isBackToParent: Boolean) {
        if (isBackToParent) {
            this@PaymentFragment.isBackToParent = true
            showLayoutQrCode(activity, false)
            getParent().closePayLayout()
            // The one-shot reprint omits the QR image.
            if (isPrintAfterQrPaySuccess) {
                isPrintAfterQrPaySuccess = false
                printRepeat(false)
            }
            when {
                // On the restaurant screen with kitchen printing after save, disposables are
                // cleared only after handlerDataPrinter finishes. Otherwise they are cleared at
                // once.
                preferencesHelper.printKitchenAfterSave && dataManager.isScreenRestaurant() ->
                    presenter.handlerDataPrinter { presenter.clearDisposables() }
                else -> presenter.clearDisposables()
            }
            this@PaymentFragment.isBackToParent = false
        } else {
            showLayoutQrCode(activity, true)
            // With a bitmap, the QR image is shown and payment status polling starts. Without one,
            // the checkIsPayooPos type shows its icon and polls too, and any other account shows
            // an error icon without polling.
            if (mBitmapQrCode != null) {
                mBitmapQrCode?.let {
                    activity.findViewById<ImageView>(R.id.imageQRCodeView).setImageBitmap(it)
                    presenter.getStatusPayment(activity, mSendChangePayment)
                }
            } else {
                if (mSendChangePayment.checkIsPayooPos()) {
                    activity.findViewById<ImageView>(R.id.imageQRCodeView).setImageResource(R.drawable.ic_payoo)
                    (activity.findViewById<ImageView>(R.id.bgQRCode)) .background = null
                    presenter.getStatusPayment(activity, mSendChangePayment)
                } else {
                    activity.findViewById<ImageView>(R.id.imageQRCodeView).setImageResource(R.drawable.ic_error_outline_24dp)
                }
            }
        }
    }

    fun showLayoutQrCode(activity: BaseActivity, isShow: Boolean) {
        if (isShow) {
            when {
                // The first show inflates the stub and wires its three buttons once. Later shows
                // only make it visible again, so the listeners are not added twice.
                getParent().viewStubQRCode == null -> {
                    getParent().viewStubQRCode = activity.findViewById(com.vnpt.posio365.R.id.layoutQRCode)
                    getParent().viewStubQRCode?.inflate()
                    activity.findViewById<Button>(R.id.btnChangeType).setOnClickListener(QrCodeClickListener(this, activity))
                    activity.findViewById<Button>(R.id.btnCancelInvoice).setOnClickListener {
                        showLayoutQrCode(activity, false)
                    }
                    RxView.clicks(activity.findViewById(R.id.btnPrintRepeat))
                            .debounce(300, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                printRepeat()
                            }
                    // Consumes every touch on the QR layout, so the screen underneath gets none
                    // while it is shown.
                    getParent().viewStubQRCode?.setOnTouchListener { _, _ -> true }
                }
                else -> getParent().viewStubQRCode?.visibility = View.VISIBLE
            }

            mSendChangePayment.let {
                when {
                    it.checkIsBarcode() -> {
                        // For barcode accounts, account 978 gets one background and every other
                        // account the other.
                        activity.findViewById<ImageView>(R.id.bgQRCode).background = when (mSendChangePayment.accountId) {
                            978 -> resources.getDrawable(R.drawable.bg_vn_pay_qr_v2)
                            else -> resources.getDrawable(R.drawable.bg_viettel_pay_demo)
                        }
                    }
                }
            }
            getParent().showQRCodeSecondScreen(mBitmapQrCode, isShow, mSendChangePayment.accountId)
        } else {
            // Hiding does nothing until the stub has been inflated at least once, including the
            // second-screen update.
            if (getParent().viewStubQRCode != null) {
                getParent().viewStubQRCode?.visibility = View.GONE
                getParent().showQRCodeSecondScreen(mBitmapQrCode, isShow, mSendChangePayment.accountId)
            }
        }
    }

    override fun displayProgressLoading(isShow: Boolean) {
        getParent().displayProgressDialog(isShow)
    }

    override fun displayToastError() {
        (requireActivity() as BaseActivity).showToast(R.string.khong_the_thuc_hien_thanh_toan_kiem_tra_lai, true, 1)
    }

    override fun updateStateUIButtonPrint(isShow: Boolean) {
        // The progress dialog is the inverse of isShow. true hides progress and enables both
        // buttons, false shows it and disables them.
        displayProgressLoading(!isShow)
        btnPayView?.let { it.isEnabled = isShow }
        btnPrintView?.let { it.isEnabled = isShow }
    }

    override fun showToastNotConnectInternet() {
        (requireActivity() as BaseActivity).showMessageCheckInternet()
    }

    override fun showMessagePayResultHttp400(message: String, fromServer: Boolean) {
        var messageContent: String
        // A non-empty server message is rendered from HTML to plain text and trimmed. Otherwise
        // the message is placed into the stock message's format string.
        if (fromServer && message.isNotEmpty()) {
            messageContent = Html.fromHtml(message).trim().toString()
        } else {
            val formatted = getString(R.string.thong_bao_khong_du_ton_kho)
            messageContent = String.format(formatted, message)
        }
        getBaseActivity().showToast(messageContent, false, 1)
    }

    override fun updatePartnerUI(jsonContent: JsonContent, isDiscountChange: Boolean) {
        // A null partner leaves the partner views as they are. A partner with id 0 resets them to
        // the empty, add-partner state.
        jsonContent.partner?.run {
            if (this.id != 0) {
                headerPartner.setToggleOnClick(true)
                headerIndicatorPartner.visibility = View.VISIBLE // nút để expand củ layout show đến thông tin chi tiết partner
                var mPhone = ""
                when {
                    this.phone.isNotEmpty() -> mPhone = "- " + this.phone
                    this.address.isNotEmpty() -> mPhone = "- " + this.address
                }
                tvPartnerView.text = this.name + " " + mPhone
                tvPartnerCodeView.text = this.code
                tvBestDiscountView.text = if (this.bestDiscount != null) "${this.bestDiscount?.numberFormat()} %" else "KXD"
                tvPartnerDebtView.text = this.totalDebt.numberFormat()
                tvPartnerPointView.text = this.point.numberFormat()

                btnAddNewPartner.setImageResource(R.drawable.ic_edit_document_primary_24dp)
            } else {
                headerPartner.setToggleOnClick(false)
                headerIndicatorPartner.visibility = View.GONE
                tvPartnerView.text = ""
                btnAddNewPartner.setImageResource(R.drawable.ic_add_user)
            }
        }

        // A discount change from the partner switches to ratio mode and shows the content's
        // discountRatio.
        if (isDiscountChange) {
            showRadio(false) // (%="" or %=true or VNÐ=false)
            etDiscount?.setText(jsonContent.discountRatio.numberFormat())
        }
        getParent().getDetailPayFragment()?.updateUi(jsonContent)

        // Offline server events are pushed only once the host reports its service as initialised.
        if ((requireActivity() as BaseActivity).checkServiceInit())
            presenter.updateServerEventsOffline((requireActivity() as BaseActivity).cashiersService, presenter.serverEvents)
    }

    override fun showMessagePrintCookDoned() {
        (requireActivity() as BaseActivity).showToast(R.string.thong_bao_doi_mon, false, 3)
    }

    override fun showMessagePrintCookDone() {
        (requireActivity() as BaseActivity).showToast(R.string.bao_che_bien_thanh_cong, false, 2)
    }

    override fun showMessageSaveOffline() {
        (requireActivity() as BaseActivity).showToast(R.string.thong_bao_loi_ket_noi_luu_offline, true, 1)
    }

    override fun handleDeleteOrder(isSuccess: Boolean) {
        val parent = getParent()
        when {
            isSuccess -> {
                // A successful delete closes both the QR layout and the pay layout, then asks
                // listeners to recount orders. A failure only shows a toast.
                showLayoutQrCode(parent, false)
                getParent().closePayLayout()
                getParent().bus.post(BusEvent.RecountOrder())
            }
            else -> parent.showToast(R.string.xay_ra_loi_trong_qua_trinh_dong_bo, true, 1)
        }
    }

    private fun showDataInWebView(jsonContent: JsonContent, typeHeader: String, payResult: PayResult = PayResult(), isSaveBack: Boolean = false, isPrintQr: Boolean = true) {
        var htmlContent = ""
        val statusCode = payResult.code
        // The room name is set before the HTML is built, so the receipt carries it.
        jsonContent.roomName = parentPresenter().roomName // set room

        // Zero-priced lines are left out only while the receipt HTML is built; the order's own
        // lines are put back afterwards.
        val allOrderDetails = jsonContent.orderDetails
        if (preferencesHelper.notPrintZeroPrice) jsonContent.orderDetails = jsonContent.orderDetails.filter { it.price > 0 }
        htmlContent = (requireActivity() as BaseActivity).getHtmlPrint(jsonContent, typeHeader, statusCode)
        jsonContent.orderDetails = allOrderDetails
        // With a QR bitmap and isPrintQr, the image and the QR footer fill their placeholders and
        // the other footer is blanked. Otherwise the image and QR footer are blanked and the POS
        // footer is filled. If the Base64 string comes back empty, the placeholders are left
        // unreplaced.
        if (mBitmapQrCode != null && isPrintQr) {
            val path = mBitmapQrCode?.toStringBase64()

            if (!path.isNullOrEmpty())
                htmlContent = htmlContent.replace("{IMAGE_PLACEHOLDER}", path).replace("{FOOTER_VN_PAY}", Pos365Constants.CONTENT_FOOTER_VN_PAY).replace("{FOOTER_POS_365}", "")
        } else htmlContent = htmlContent.replace("{IMAGE_PLACEHOLDER}", "").replace("{FOOTER_VN_PAY}", "").replace("{FOOTER_POS_365}", Pos365Constants.CONTENT_FOOTER_POS365)

        getParent().showVideoMenuDisplay(htmlContent)
        // Pay prints go to the cashier print with isSaveBack and play the pay sound. Other prints,
        // such as the preview, go to the provisional print.
        if (presenter.isPayClick) {
            printServ.startActionPrintCashier(htmlContent, isSaveBack)
            (getBaseActivity().application as CashierApplication).playSoundPay()
        } else {
            printServ.startActionPrintProvisional(getBaseActivity(), htmlContent)
        }
    }


    internal fun printHandler(typeHeader: String, payResult: PayResult = PayResult(), isSaveBack: Boolean = false) {
        // Does nothing when no content is loaded.
        presenter.getJsonContent()?.let {
            showDataInWebView(it, typeHeader, payResult, isSaveBack)
        }
    }

    private fun printRepeat(isPrintQr: Boolean = true) {
        mCacheDataPrintRepeat?.let {
            // Reprints the cached content with its original header and result, so it works after
            // the live content has moved on.
            showDataInWebView(it.first, it.second, it.third, isPrintQr = isPrintQr)
        } ?: (requireActivity() as BaseActivity).showToast(R.string.khong_the_in_lai, false, 1)
    }

    internal fun getBitmapAndSavePayResult(payResult: PayResult) {
        // The result id is stored first, so status polling in handlerUIAfterPayDone asks about
        // this payment.
        mSendChangePayment.id = payResult.id
        val qrCode = payResult.qrCode
        val onRecountOrder: (PayResult) -> Unit = { getParent().bus.post(BusEvent.RecountOrder()) }

        // The QR record is saved with the cached content. When the result has a QR string and the
        // account also passes checkIsPayooPos, addDataQRCode runs for both blocks.
        if (qrCode.isNotEmpty()) {
            mBitmapQrCode = qrCode.generateBarcode()
            payResult.jsonContent = mCacheDataPrintRepeat?.first
            presenter.addDataQRCode(payResult, onRecountOrder)
        }

        if (mSendChangePayment.checkIsPayooPos()) {
            payResult.jsonContent = mCacheDataPrintRepeat?.first
            presenter.addDataQRCode(payResult, onRecountOrder)
        }
    }

    internal fun updateAccountView() {
        presenter.getJsonContent()?.let { jsonContent ->
            when {
                // With more than one method, the total of all values is shown and the adapter
                // lists every method after the first. Values 300, 150 and 50 show 500 and list 150
                // and 50. With one method or none, the total is hidden and the list emptied.
                jsonContent.moreAttributesLocal.paymentMethods?.size ?: 0 > 1 -> {
                    tvPaymentPaid.visibility = View.VISIBLE
                    tvPaymentPaid.text = jsonContent.moreAttributesLocal.paymentMethods?.sumByDouble { it.value ?: 0.0 }?.numberFormat()
                    tvTitlePaymentPaid.text = resources.getString(R.string.tong_tien_khach_tra)
                    val paymentMethods = jsonContent.moreAttributesLocal.paymentMethods?.size
                    adapterPaymentMethod.setList(jsonContent.moreAttributesLocal.paymentMethods?.subList(1, paymentMethods
                            ?: 0)?.toMutableList<Any>())

                }
                else -> {
                    tvPaymentPaid.visibility = View.INVISIBLE
                    tvTitlePaymentPaid.text = resources.getString(R.string.tien_khach_tra)
                    adapterPaymentMethod.setList(arrayListOf())
                }
            }
            // A full recalculation always follows, so totals match the changed method list.
            presenter.calculator(jsonContent, mIsVnd)
        }
    }

    internal fun payByCard(jsonContent: JsonContent) {
        if (preferencesHelper.canPayByCard()) {
            val isCurrencyVND = preferencesHelper.currencyUnit == "đ"
            when {
                isCurrencyVND || preferencesHelper.currencyUnit == "$" -> {
                    // The bill number comes from the content's activeDate, or the current time
                    // when it is missing, and is used as two identical request fields.
                    billNumberVnPay = (if (jsonContent.activeDate.isNullOrEmpty()) Date() else jsonContent.activeDate!!.convertTimeZoneToDateTime()).convertToBillNumberPayCard()
                    // ISO 4217 numeric currency codes: 704 = VND, 840 = USD
                    val requestPayment = RequestPayCard("", jsonContent.total.convertTotalToPayCard(), if (isCurrencyVND) "704" else "840", session.settings.merchantCategoryCode, billNumberVnPay, billNumberVnPay, "", resources.getString(R.string.language))
                    // For "$" the amount is rebuilt from total × 100. A total of 12.5 becomes
                    // 1250.0 before conversion.
                    if (!isCurrencyVND) requestPayment.amount = (jsonContent.total * 100.0).convertTotalToPayCard()
                    getParent().goPayCardApp(requestPayment)
                }
                else -> {
                    // Any other unit only asks for a currency and stores it. No payment starts, so
                    // the card payment has to be requested again.
                    showDialogChooseCurrency { currency -> preferencesHelper.putCurrencyUnit(currency) }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the call, and the call sets and clears it again itself.
        if (isBackToParent) {
            isBackToParent = false
            handlerUIAfterPayDone(requireActivity() as BaseActivity, isBackToParent = true)
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableStart(bundle: Bundle) {

    }


}

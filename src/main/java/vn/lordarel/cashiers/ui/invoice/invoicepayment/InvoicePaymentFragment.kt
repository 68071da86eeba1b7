/*
 * Shows a payment screen for one order taken from a bundle, where the cashier enters the amount
 * paid, picks an account and edits a note, then submits the payment or hands off to a card payment
 * app. createVariableStart must run first to set mOrder and moneyPaid, and setLayout must inject
 * and attach the presenter before createVariableView uses it. createVariableView sets
 * presenter.jsonContent from the order and wires each widget to write into it. actionPayment sends
 * that object with merchant settings through the presenter, and its callback prints a provisional
 * invoice. showDialogResult then reacts to the outcome.
 */
package vn.lordarel.cashiers.ui.invoice.invoicepayment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import java.util.Date
import javax.inject.Inject
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.RequestPayCard
import vn.lordarel.cashiers.data.model.Result
import vn.lordarel.cashiers.ui.custom.listener.TextWatcherDecimal
import vn.lordarel.cashiers.ui.invoice.InvoiceActivity
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import vn.lordarel.cashiers.util.extension.convertToBillNumberPayCard
import vn.lordarel.cashiers.util.extension.convertTotalToPayCard
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

@Suppress("DEPRECATION")
class InvoicePaymentFragment : BaseFragment(), InvoicePaymentContract.View {
    @Inject
    lateinit var presenter: InvoicePaymentPresenter

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper
    /**
     * Amount already paid before this screen. It is subtracted from mOrder.total to get the
     * remaining debt used by the debit label, the Maximum button, checkAccountId and payByCard.
     */
    private var moneyPaid: Double = 0.0
    private lateinit var mOrder: Result
    private lateinit var listAccount: List<Account>
    /**
     * Set by payByCard from the order date and passed as both reference fields of the card
     * request.
     */
    private var billNumberVnPay = ""
    override fun createVariableStart(bundle: Bundle) {
        try {
            mOrder = bundle.getSerializable("bundle_result_object") as Result
            // With status 1 nothing counts as paid; otherwise the order's totalPayment does, so a
            // total of 500 with totalPayment 200 leaves a debt of 300.
            moneyPaid = if (mOrder.status == 1) {
                0.0
            } else {
                mOrder.totalPayment
            }
        } catch (e: Exception) {
        }
    }


    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection has to happen here, before createVariableView reads presenter and
        // mPreferencesHelper; attachView lets the presenter call back into this view.
        getBaseActivity().activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_invoice_payment, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        (activity as InvoiceActivity).setTileToolbar(getString(R.string.cho_thanh_toan))
        // Accounts with ids 978 and 6468 are left out of the chooser, so they cannot be picked in
        // the dialog, though checkAccountId still handles 978 if the order already carries it.
        listAccount =
            mPreferencesHelper.getSessionSetting().accounts.filter { it.id != 978 && it.id != 6468 }
        // Every listener below writes into presenter.jsonContent, while debt figures keep reading
        // mOrder.total and moneyPaid.
        presenter.jsonContent = mOrder.cloneJsonContent()

        //init view
        requireView().findViewById<TextView>(R.id.tv_OrderCode).text = mOrder.code
        requireView().findViewById<TextView>(R.id.tv_Debit).text =
            numberFormat(mOrder.total - moneyPaid) + " " + mPreferencesHelper.currencyUnit
        // Runs before the amount watcher is attached, so the text it sets here does not update
        // jsonContent totals.
        checkAccountId(mOrder.accountId)
        // Each parsed amount becomes totalPayment = moneyPaid + amount and excessCash = that minus
        // total, e.g. total 500, paid 200, entered 350 gives totalPayment 550 and excessCash 50.
        requireView().findViewById<EditText>(R.id.edt_PayValue).addTextChangedListener(
            TextWatcherDecimal(
                requireView().findViewById(R.id.edt_PayValue), maxIntPart = 25,
                onChange = {
                    presenter.jsonContent.totalPayment = moneyPaid + it
                    presenter.jsonContent.excessCash = moneyPaid + it - mOrder.total
                }
            )
        )
        requireView().findViewById<Button>(R.id.btn_Maximum).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Fills in the full remaining debt, which passes through the watcher and updates
                // the totals.
                requireView().findViewById<EditText>(R.id.edt_PayValue)
                    .setText(numberFormat(mOrder.total - moneyPaid))
            }
        })
        requireView().findViewById<Button>(R.id.btn_ChooseAccount).apply {
            // Shows the order's account name when it is in the filtered list, otherwise the
            // R.string.tien_mat label.
            this.text =
                listAccount.firstOrNull { it.id == mOrder.accountId }?.name ?: resources.getString(
                    R.string.tien_mat
                )
        }
        requireView().findViewById<Button>(R.id.btn_ChooseAccount).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // A picked account updates the button, mOrder.accountId (null becomes 0) and
                // jsonContent.accountId (null kept). checkAccountId then resets the amount, and
                // since the watcher is attached by then, the totals follow.
                getParent().showDialogAccount(listAccount,
                    mOrder.accountId) { account ->
                    requireView().findViewById<Button>(R.id.btn_ChooseAccount).apply {
                        this.text = account.name
                        mOrder.accountId = account.id ?: 0
                        presenter.jsonContent.accountId = account.id
                        checkAccountId(account.id ?: 0)
                    }

                }

            }
        })
        requireView().findViewById<EditText>(R.id.edt_Note).apply {
            // Set before the watcher below is attached, so the preset note does not rewrite
            // jsonContent.description.
            this.setText(mOrder.description)
        }
        requireView().findViewById<EditText>(R.id.edt_Note)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                    // Each change stores the whole current text as the description.
                    presenter.jsonContent.description = p0.toString()

                }
            })
        //handle btn Done
        requireView().findViewById<Button>(R.id.btnDone).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // An amount that parses to 0.0 is refused with a toast asking for the customer's
                // payment; any other value submits.
                if (requireView().findViewById<EditText>(R.id.edt_PayValue).text.toString()
                        .convertTextDecimalToDouble() == 0.0
                ) {
                    getParent().showToast(
                        String.format(
                            getString(R.string.vui_long_nhap_ffs),
                            getString(R.string.tien_khach_tra)
                        ), false, 4
                    )
                } else {
                    actionPayment()
                }
            }
        })
        //handle btn Pay card
        requireView().findViewById<Button>(R.id.btnPayAgain).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                if (requireView().findViewById<EditText>(R.id.edt_PayValue).text.toString()
                        .convertTextDecimalToDouble() == 0.0
                ) {
                    getParent().showToast(
                        String.format(
                            getString(R.string.vui_long_nhap_ffs),
                            getString(R.string.tien_khach_tra)
                        ), false, 4
                    )
                } else {
                    // Only account 2014 goes to the card app; every other account submits the same
                    // way as btnDone.
                    if (mOrder.accountId == 2014) {
                        payByCard()
                    } else {
                        actionPayment()
                    }
                }
            }
        })

    }

    /**
     * Does not submit the payment itself: it builds a RequestPayCard from the remaining debt, the
     * merchant category code, the language resource and a bill number, then passes it to
     * getParent().goPayCardApp.
     */
    private fun payByCard() {
        val isVND = (mPreferencesHelper.currencyUnit == "đ")
        // Uses the current time when the order has no activeDate.
        val orderDate = if (presenter.jsonContent.activeDate.isNullOrEmpty()) {
            Date()
        } else {
            presenter.jsonContent.activeDate?.convertTimeZoneToDateTime()
        }
        billNumberVnPay = orderDate!!.convertToBillNumberPayCard()
        val amount = (mOrder.total - moneyPaid).convertTotalToPayCard()
        val merchantCategoryCode =
            mPreferencesHelper.getSessionSetting().settings.merchantCategoryCode
        // The currency code string depends only on whether the currency unit equals "đ".
        val pcyCurrencyCode = if (isVND) {
            "704"
        } else {
            "840"
        }
        val pcyLanguage = resources.getString(R.string.language)
        val paymentData = RequestPayCard(
            "",
            amount,
            pcyCurrencyCode,
            merchantCategoryCode,
            billNumberVnPay,
            billNumberVnPay,
            "",
            pcyLanguage
        )
        // For the non-"đ" currency the remaining debt is scaled by 100 before conversion, so a debt of
        // 12.34 is sent as the converted form of 1234; the "đ" amount is converted unscaled.
        if (!isVND) {
            paymentData.amount = ((mOrder.total - moneyPaid) * 100).convertTotalToPayCard()
        }
        getParent().goPayCardApp(paymentData)


    }

    /**
     * Loads the order's details by id; actionPayment later sends presenter.listProduct as the
     * order details.
     */
    override fun createVariableNormal(savedInstanceState: Bundle?) {
        presenter.getOrderDetail(mOrder.id)
    }

    override fun getParent(): InvoiceActivity {
        return getBaseActivity() as InvoiceActivity
    }

    /**
     * On success it plays a sound, shows a toast and passes two navigations to
     * handlerMultiUIwh960: pop the back stack and open the invoice list, or go back. The parent
     * decides which one runs. On failure it only shows a toast.
     */
    override fun showDialogResult(isSuccess: Boolean) {
        val parent = getParent()
        if (isSuccess) {
            (getBaseActivity().application as CashierApplication).playSoundPay()
            parent.showToast(R.string.thanh_toan_thanh_cong, true, 2)
            parent.handlerMultiUIwh960({
                parent.backStackFragment()
                parent.goToInvoiceListFragment()
            }, {
                parent.onBackPressed()
            })
        } else {
            parent.showToast(
                R.string.khong_the_thuc_hien_thanh_toan_kiem_tra_lai,
                true,
                1
            )
        }

    }

    /**
     * Replaces the order's details with presenter.listProduct, sets the given status and adds
     * merchant code, name and QR flag from session settings before calling updatePayment.
     */
    override fun actionPayment(status: Int) {
        val orderData = PaymentData()
        presenter.jsonContent.orderDetails = presenter.listProduct
        presenter.jsonContent.status = status
        orderData.order = presenter.jsonContent
        orderData.merchantCode = mPreferencesHelper.getSessionSetting().settings.merchantCode
        orderData.merchantName = mPreferencesHelper.getSessionSetting().settings.merchantName
        orderData.qrCodeEnable = mPreferencesHelper.getSessionSetting().settings.qrCodeEnable
        presenter.updatePayment(orderData) {
            // True only for a non-null, non-empty detail list, so an order without lines is not
            // printed. The order code, or "" when it is missing, goes to getHtmlPrint.
            if (orderData.order?.orderDetails.isNullOrEmpty() != true) {
                orderData.order?.let {
                    val html = getParent().getHtmlPrint(
                        it,
                        resources.getString(R.string.hoa_don_ban_hang),
                        it.code ?: ""
                    )
                    printServ.startActionPrintProvisional(getParent(), html)
                }
            }
        }
    }


    /**
     * Ids 2014 and 978 lock the amount field at the remaining debt. Id 0 unlocks it and resets it
     * to "0". Any other id leaves the field's text and enabled state as they were.
     */
    fun checkAccountId(accountId: Int) {
        when (accountId) {
            2014 -> {
                // thanh toan = quet the
                requireView().findViewById<EditText>(R.id.edt_PayValue).apply {
                    this.isEnabled = false
                    this.setText(numberFormat(mOrder.total - moneyPaid))
                }
            }
            978 -> {
                requireView().findViewById<EditText>(R.id.edt_PayValue).apply {
                    this.isEnabled = false
                    this.setText(numberFormat(mOrder.total - moneyPaid))
                }
            }
            0 -> {
                requireView().findViewById<EditText>(R.id.edt_PayValue).apply {
                    this.isEnabled = true
                    this.setText("0")
                }
            }
        }
    }


    /**
     * Restores the order-detail toolbar title when leaving this screen.
     */
    override fun backToParentFragment() {
        super.backToParentFragment()
        (activity as InvoiceActivity).setTileToolbar(getString(R.string.chi_tiet_don_hang))
    }

    /**
     * Nothing is reloaded; state comes only from createVariableStart.
     */
    override fun createVariableReload(bundle: Bundle) {
    }


}

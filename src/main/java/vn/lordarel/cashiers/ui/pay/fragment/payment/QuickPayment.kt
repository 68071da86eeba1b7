/*
 * QuickPayment runs a payment with no payment form of its own, acting as the presenter's view.
 * pay() attaches it to the presenter, recalculates discounts and VAT on the order, then hands a
 * PaymentData to presenter.pay. When the result callback fires, it may print the receipt and a
 * temporary bill, then sends the result and updates the partner. sendDataFromClientToServer
 * forwards events to the service and posts PayFinish on the bus; handlerUIAfterPayDone then
 * detaches the presenter. Most setter callbacks are empty because nothing is drawn, and the
 * isPaying flag blocks a second payment until one of the reset paths clears it.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import android.app.Activity
import android.text.Html
import android.text.Spanned
import android.view.KeyEvent
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class QuickPayment @Inject constructor(
        val activity: Activity,
        val presenter: PaymentPresenter,
        val dataManager: DataManager,
        val preferencesHelper: PreferencesHelper,
        val bus: EventBus
) : PaymentContract.View {

    /**
     * Read from preferences once, on first use; a setting saved later is not seen by this
     * instance.
     */
    private val session: Session by lazy { preferencesHelper.sessionSetting }
    /**
     * Guard against running two payments at once. It is set in pay and cleared by the
     * back-to-parent path, by a rejected payment, or by an exception while starting the call.
     */
    private var isPaying = false
    /**
     * Only the total of the cached JsonContent is read here; with no cache the total counts as
     * 0.0.
     */
    private var mCacheDataPrintRepeat: Triple<JsonContent, String, PayResult>? = null
    private var mSendChangePayment = SendChangePayment()
    override fun sendDataFromClientToServer(serverEvents: ServerEvents) {
        (activity as BaseActivity).cashiersService.sendMessage(serverEvents = serverEvents.copy())
        bus.post(BusEvent.PayFinish(serverEvents))
        val total = mCacheDataPrintRepeat?.first?.total ?: 0.0
        // Goes back unless this is a barcode payment with a positive total. For example, a barcode
        // payment with a cached total of 50000.0 gives false, so the UI stays open and isPaying
        // stays set.
        handlerUIAfterPayDone((activity as BaseActivity), (mSendChangePayment.checkIsBarcode().not() || total <= 0))
    }

    override fun handlerUIAfterPayDone(activity: BaseActivity, isBackToParent: Boolean) {
        if (isBackToParent) {
            // Kitchen printing after save only applies to the restaurant screen; detaching waits
            // for the printer's actionDone callback so the presenter stays attached while
            // printing.
            if (preferencesHelper.printKitchenAfterSave && dataManager.isScreenRestaurant()) {
                presenter.handlerDataPrinter(actionDone = {
                    presenter.detachView()
                })
            } else {
                presenter.detachView()
            }
            // Cleared only on the back-to-parent path; otherwise later pay calls return at once.
            isPaying = false
        }
    }

    override fun initPaymentView() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning false leaves every key event unconsumed.
        return false
    }

    override fun displayProgressLoading(isShow: Boolean) {
        if (isShow) {
            (activity as BaseActivity).showDialogProgressCircle(R.string.dang_thanh_toan_bang_tien_mat, R.string.vui_long_doi_ffEl)
        } else {
            (activity as BaseActivity).dismissDialog()
        }
    }

    override fun displayToastError() {
        (activity as BaseActivity).showToast(message = R.string.khong_the_thuc_hien_thanh_toan_kiem_tra_lai, isErr = true)
    }

    override fun updateStateUIButtonPrint(isShow: Boolean) {
        // The logic is inverted: hiding the print button shows the progress dialog. pay passes
        // false before the request and true once done or failed.
        displayProgressLoading(!isShow)
    }

    override fun showToastNotConnectInternet() {
        (activity as BaseActivity).showMessageCheckInternet()
    }

    override fun showMessagePayResultHttp400(message: String, fromServer: Boolean) {
        // Cleared so the cashier can retry after the server rejects the payment.
        isPaying = false
        var messageError: String
        // A non-empty server message may hold HTML and is turned into trimmed plain text; any
        // other case, including an empty server message, is put into the local stock-warning
        // template.
        if (fromServer && message.isNotEmpty()) {
            val fromHtml: Spanned = Html.fromHtml(message)
            messageError = fromHtml.trim().toString()
        } else {

            messageError = String.format(activity.getString(R.string.thong_bao_khong_du_ton_kho), message)
        }
        (activity as BaseActivity).showToast(message = messageError)
    }

    override fun showMessagePrintCookDoned() {
        (activity as BaseActivity).showToast(message = R.string.thong_bao_doi_mon, isErr = false, toastType = 3)
    }

    override fun showMessagePrintCookDone() {
        (activity as BaseActivity).showToast(message = R.string.bao_che_bien_thanh_cong, isErr = false, toastType = 2)
    }

    override fun showMessageSaveOffline() {
        (activity as BaseActivity).showToast(message = R.string.thong_bao_loi_ket_noi_luu_offline, isErr = true, toastType = 1)
    }

    /**
     * Taken from the hosting activity; like the other casts here, it throws ClassCastException if
     * the activity is not a BaseActivity.
     */
    override val printServ: PrintService
        get() = (activity as BaseActivity).printServ

    override fun setTotalPriceTextView(totalPrice: Double) {
        /*Do nothings*/
    }

    override fun setDisCountEditText(disCount: Double) {

    }

    override fun setPaymentPaid(paymentPaid: Double) {

    }

    override fun setExcessCash(excessCash: Double) {

    }

    override fun setAmountReceive(amountRecieved: Double, isShow: Boolean) {
    }

    override fun setTotalTax(totalTax: Double, vatRate: String) {

    }

    override fun setTotalDiscount(totalDiscount: Double) {

    }

    override fun updatePartnerUI(jsonContent: JsonContent, isDiscountChange: Boolean) {

    }

    override fun handleDeleteOrder(isSuccess: Boolean) {
        /*do nothings*/
    }

    override fun backToParentFragment() {
        /*do nothings*/
    }

    private fun printHandler(typeHeader: String, payResult: PayResult = PayResult()) {
        // Nothing is printed when the presenter holds no JsonContent.
        val jsonContent = presenter.getJsonContent()
        if (jsonContent != null) {
            showDataInWebView(jsonContent, typeHeader, payResult)
        }
    }

    private fun showDataInWebView(jsonContent: JsonContent, typeHeader: String, payResult: PayResult = PayResult(), isPrintQr: Boolean = true) {
        var htmlString: String

        if (preferencesHelper.notPrintZeroPrice.not()) {
            htmlString = (activity as BaseActivity).getHtmlPrint(jsonContent, typeHeader, payResult.code)
        } else {
            // This changes the JsonContent passed in, not a copy. With detail prices 0 and 15000,
            // only the 15000 line is kept; negative prices are dropped too.
            jsonContent.orderDetails = jsonContent.orderDetails.filter { it.price > 0 }
            htmlString = (activity as BaseActivity).getHtmlPrint(jsonContent, typeHeader, payResult.code)
        }

        // Image and payment-footer placeholders are removed, and the POS footer placeholder gets
        // fixed text.
        htmlString = htmlString.replace("{IMAGE_PLACEHOLDER}", "")
                .replace("{FOOTER_VN_PAY}", "")

        htmlString = htmlString.replace("{FOOTER_POS_365}", Pos365Constants.CONTENT_FOOTER_POS365)

        (activity as BaseActivity).showVideoMenuDisplay(htmlString)

        // pay sets isPayClick to true, so on that path the receipt goes to the cashier printer and
        // the pay sound plays; otherwise a provisional bill is printed.
        if (presenter.isPayClick) {
            printServ.startActionPrintCashier(htmlString)
            ((activity as BaseActivity).application as CashierApplication).playSoundPay()
        } else {
            printServ.startActionPrintProvisional(activity, htmlString)
        }
    }

    private fun printTemp() {
        // Both the restaurant screen and the print-temp-after-pay setting must be on.
        if (preferencesHelper.isScreenRestaurant && preferencesHelper.printTempAfterPay) {
            presenter.printTemp()
        }
    }

    fun pay(serverEvents: ServerEvents) {
        // Ignores repeated taps while a payment is in progress.
        if (isPaying) return
        isPaying = true
        // Attached first so presenter callbacks reach this view during the steps below.
        presenter.attachView(this)
        // A percent discount wins: ratio 10 with value 5000 gives isTotalDiscount false, while
        // ratio 0 with value 5000 gives true.
        var isPercentDiscount = serverEvents.jsonContent.discountRatio > 0
        val isTotalDiscount = serverEvents.jsonContent.discountValue != 0.0 && !isPercentDiscount
        presenter.calculator(serverEvents.jsonContent, isTotalDiscount)
        presenter.serverEvents = serverEvents
        presenter.isPayClick = true
        var jsonContent = presenter.getJsonContent()
        // The VAT-inclusive flag passed here is true only on the shop screen with priceIncludeVAT
        // set; the content is then fetched from the presenter again.
        jsonContent?.calculateBeforeQuickPay(session.settings.priceIncludeVAT && dataManager.isScreenShop())
        jsonContent = presenter.getJsonContent()
        if (jsonContent != null) {
            // Shows the progress dialog for the length of the request.
            updateStateUIButtonPrint(false)
            try {
                presenter.pay(activity, PaymentData(
                        jsonContent,
                        qrCodeEnable = session.settings.qrCodeEnable,
                        merchantCode = session.settings.merchantCode,
                        merchantName = session.settings.merchantName
                )) { payResult ->
                    val typeHeader: String = activity.resources.getString(R.string.hoa_don_thanh_toan)
                    // With printAfterPay off, the progress dialog is only dismissed; no receipt is
                    // printed.
                    if (preferencesHelper.printAfterPay) {
                        printHandler(typeHeader, payResult)
                    } else {
                        updateStateUIButtonPrint(true)
                    }

                    printTemp()

                    // These receive the jsonContent captured before the call, after any printing
                    // has been done.
                    presenter.paymentSendMessage(activity, jsonContent)

                    presenter.updatePartner(jsonContent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Only exceptions thrown while starting the call land here; the guard is cleared,
                // so a later pay call can run.
                isPaying = false
                updateStateUIButtonPrint(true)
            }
        }
    }
}

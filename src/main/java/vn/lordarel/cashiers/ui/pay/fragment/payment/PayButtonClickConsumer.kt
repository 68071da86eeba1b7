/*
 * Every step runs inside the card-number dialog's callback, and every refusal leaves through
 * return@checkAndShowDialogCardNumber, which ends only that lambda. It reads and writes the
 * fragment's shared state: the order from presenter.getJsonContent, mSendChangePayment for the
 * payment kind and merchant, presenter.isPayClick, the print button state, mCacheDataPrintRepeat
 * and isPrintAfterQrPaySuccess. The checks run in a fixed order: partner and excess cash first,
 * then the barcode prerequisites, then the account mix, and only after that the card or cash
 * route.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import io.reactivex.functions.Consumer
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PaymentData

/**
 * Pay button handler: validates the order, then either hands off to card payment or submits the
 * payment and decides how the receipt is printed.
 */
class PayButtonClickConsumer(var f: PaymentFragment) : Consumer<Any> {

    /**
     * The emitted value is ignored; any click event starts the flow.
     */
    override fun accept(any: Any) {
        f.getParent().hideSoftKeyboard()
        f.getParent().checkAndShowDialogCardNumber(0) {
            // Kept for printTemp, which runs at the end of the pay callback.
            var cardNumber = it
            val jsonContent = f.presenter.getJsonContent()
            // Without an order nothing happens and no message is shown.
            if (jsonContent != null) {
                // A negative excess cash is only allowed when a partner is set, presumably as
                // debt; without a partner the payment is refused.
                if (jsonContent.partnerId == null && jsonContent.excessCash < 0) {
                    f.baseActivity.showToast(R.string.thong_bao_nhap_dung_so_tien, false, 4)
                } else {
                    if (f.mSendChangePayment.checkIsBarcode()) {
                        // Checked before the settings, so an offline device gets its own message
                        // even when QR payment is also off.
                        if ((f.baseActivity.application as CashierApplication).isOnline()) {
                            // Barcode payment needs network access, QR enabled in settings and an
                            // available merchant; any missing condition stops the payment.
                            if (f.session.settings.qrCodeEnable && f.mSendChangePayment.checkMerchantAvailable(f.session.settings)) {
                            } else {
                                f.baseActivity.showToast(R.string.thong_bao_mo_thanh_toan_qrcode, false, 4);
                                return@checkAndShowDialogCardNumber
                            }
                        } else {
                            f.baseActivity.showToast(R.string.thong_bao_thanh_toan_khi_co_internet, false, 4);
                            return@checkAndShowDialogCardNumber
                        }
                    }
                    val queryResult = jsonContent.moreAttributesLocal.paymentMethods
                    // A single payment method never triggers this check; with several, none of
                    // them may use account 978, 6468 or 2014.
                    if (null != queryResult && queryResult.size > 1) {
                        // For example, methods on accounts 5 and 2014 stop here while 5 and 7
                        // pass, and a single method on 978 passes because the size check fails.
                        val queryList = arrayListOf(978, 6468, 2014)
                        val queryValue = queryResult.firstOrNull { queryList.contains(it.accountId) }
                        if (null != queryValue) {
                            f.getParent().showToast(R.string.khong_ho_tro_nhieu_tai_khoan_thanh_toan_cho_Qr_pay_hoac_POS, false, 4)
                            return@checkAndShowDialogCardNumber
                        }
                    }

                    // Marked as clicked only after every validation has passed, so a rejected
                    // attempt leaves the flag untouched.
                    f.presenter.isPayClick = true

                    if (f.mSendChangePayment.checkIsPayCard()) {
                        // Card payment checks stock first and returns here; the cash flow below
                        // never runs for it.
                        f.presenter.checkQuantityAvailabilities(jsonContent) {
                            // payByCard is reached only through the callback of
                            // checkQuantityAvailabilities; the lambda itself returns right after
                            // that call.
                            f.payByCard(jsonContent)
                        }
                        return@checkAndShowDialogCardNumber
                    }

                    // Printing is disabled while the payment is in flight and re-enabled on
                    // success without auto-print or on an exception.
                    f.updateStateUIButtonPrint(false)

                    // Any exception thrown while this try runs, such as a missing radio button
                    // under !!, re-enables printing in the catch.
                    try {
                        // 1 only when "radioButton2" is checked, the excess-cash group is visible
                        // and partnerId is above 0; a null partnerId counts as 0.
                        var awaitFromAppIsKhachTra: Int = 0
                        var isKhachDua = f.requireView().findViewById<RadioButton>(R.id.radioButton2)!!.isChecked
                        if (isKhachDua) {
                            val radioGroupView = f.requireView().findViewById<RadioGroup>(R.id.RGExcessCash)
                            val isVisibility = radioGroupView.visibility == View.VISIBLE
                            if (isVisibility) {
                                if ((jsonContent.partnerId ?: 0) > 0) {
                                    awaitFromAppIsKhachTra = 1// khach tra
                                }
                            }
                        }
                        // Must run before the payment data is built, since it prepares jsonContent
                        // for submission.
                        jsonContent.calculateBeforePay(awaitFromAppIsKhachTra == 0, (f.session.settings.priceIncludeVAT) && f.dataManager.isScreenShop());
                        // Merchant ids for this payment kind are read from the session settings
                        // and go into PaymentData next to the QR flag.
                        val (terminalId, posTerminalId) = f.mSendChangePayment.getMerchant(f.session.settings)
                        // The result callback receives the PayResult as it; what runs inside
                        // depends on the payment kind.
                        f.presenter.pay(f.baseActivity, PaymentData(jsonContent, (awaitFromAppIsKhachTra), false, PaymentData.newDuplicate, qrCodeEnable = f.session.settings.qrCodeEnable, terminalId = terminalId, posTerminalId = posTerminalId)) {
                            // The same header text goes to every print made from this result.
                            var type = f.resources.getString(R.string.hoa_don_thanh_toan)
                            // When neither check holds, the payment is an ordinary one: it prints
                            // at once if the print-after-pay setting is on, and otherwise only
                            // re-enables the button that was disabled before submission.
                            if (!f.mSendChangePayment.checkIsBarcode() && !f.mSendChangePayment.checkIsPayooPos()) {
                                if (f.preferencesHelper.getPrintAfterPay()) {
                                    // Passes isScreenShop as the third argument, unlike the
                                    // barcode print further down.
                                    f.printHandler(type, it, f.preferencesHelper.isScreenShop());
                                } else {
                                    f.updateStateUIButtonPrint(true)
                                }
                            } else {
                                try {
                                    // Barcode and Payoo results are cached with safe values so the
                                    // receipt can be printed again; a failed copy only skips the
                                    // cache.
                                    f.mCacheDataPrintRepeat = Triple(jsonContent.copy(priceBookId = jsonContent.safePriceBookId.toString(), partnerId = jsonContent.safePartnerId,shippingCost = jsonContent.safeShippingCost.toString()), type, it.copy());
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // This branch stores the print-after-pay setting on the fragment
                                // instead of printing on it.
                                f.isPrintAfterQrPaySuccess = f.preferencesHelper.getPrintAfterPay()
                                // A zero or negative total saves no result image.
                                if (jsonContent.total > 0) {
                                    f.getBitmapAndSavePayResult(it);
                                }

                                // Only barcode payments print here, and only with the
                                // print-before-success setting; the other kind in this branch
                                // never prints from this callback.
                                if (f.preferencesHelper.getPrintBeforeSuccessfulPayment() && f.mSendChangePayment.checkIsBarcode()) {
                                    f.printHandler(type, it);
                                }
                            }
                            // These three calls run for every result, whichever branch printed.
                            f.printTemp(cardNumber)
                            f.presenter.paymentSendMessage(f.baseActivity, jsonContent)
                            f.presenter.updatePartner(jsonContent);
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        f.updateStateUIButtonPrint(true)
                    }
                }
            }
        }
    }
}

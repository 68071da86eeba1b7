/*
 * Rx consumer that starts a QR payment for the fragment's order inside checkListBeforeAction. It
 * first needs the application to be online and QR settings to be complete. It then pays through
 * presenterPay. In the pay callback it records the pay code, caches print data, and either prints
 * or re-enables the print button. Finally it sends the payment message and updates the partner.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import android.content.Context
import io.reactivex.functions.Consumer
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.ui.basic.ActivityView

class PayConsumer<T>(private val fragment: PageSelfFragment) : Consumer<Any?> {
    override fun accept(o: Any?) {
        fragment.checkListBeforeAction {
            // isPayClick is set before the online check, so it stays true even when the offline
            // branch returns early.
            fragment.presenterPay.isPayClick = true
            if (!(fragment.baseActivity!!.application as CashierApplication).isOnline) {
                (fragment.baseActivity as ActivityView).showToast(R.string.thong_bao_thanh_toan_khi_co_internet)
                // Leaves only this lambda, so no payment is attempted while offline.
                return@checkListBeforeAction
            }
            // QR payment needs qrCodeEnable plus a non-null, non-empty merchantCode and
            // merchantName; missing any one shows the enable-QR toast instead.
            if (fragment.session.settings.qrCodeEnable && !fragment.session.settings.merchantCode.isNullOrEmpty() && !fragment.session.settings.merchantName.isNullOrEmpty()) {
                // When getJsonContent returns null, nothing further happens and no toast is shown.
                fragment.presenterPay.getJsonContent()?.let {
                    it.accountId = 978
                    // The print button stays disabled during payment; it is re-enabled either by
                    // the exception handler or in the callback when printing is not done before
                    // success.
                    fragment.updateStateUIButtonPrint(false)
                    try {
                        fragment.presenterPay.pay(fragment.baseActivity as Context, PaymentData(it, qrCodeEnable = fragment.session.settings.qrCodeEnable, merchantCode = fragment.session.settings.merchantCode, merchantName = fragment.session.settings.merchantName)) { payResult ->
                            fragment.parentPresenter.updatePayCode(payResult)
                            val billTitle = fragment.resources.getString(R.string.hoa_don_thanh_toan)
                            try {
                                // The copy swaps in the safe partner, shipping and price-book
                                // values, converting the last two to strings. If this throws, only
                                // the stack trace is logged and mCacheDataPrintRepeat keeps its
                                // earlier value.
                                val print = it.copy(partnerId = it.safePartnerId, shippingCost = it.safeShippingCost.toString(), priceBookId = it.safePriceBookId.toString())
                                fragment.mCacheDataPrintRepeat = Triple(print, billTitle, payResult.copy())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            fragment.isPrintAfterQrPaySuccess = fragment.preferencesHelper!!.printAfterPay
                            // A zero or negative total skips building the bitmap.
                            if (it.total > 0) {
                                fragment.getBitmapFromPayResult(payResult)
                            }
                            // printBeforeSuccessfulPayment chooses between printing right away and
                            // just re-enabling the print button.
                            if (fragment.preferencesHelper!!.printBeforeSuccessfulPayment) {
                                fragment.printHandler(billTitle, payResult)
                            } else {
                                fragment.updateStateUIButtonPrint(true)
                            }
                            fragment.presenterPay.paymentSendMessage(fragment.baseActivity as Context, it)
                            fragment.presenterPay.updatePartner(it)
                        }
                    } catch (ex: Exception) {
                        // An exception from the pay call is logged, and the print button is
                        // re-enabled so the user is not left without it.
                        ex.printStackTrace()
                        fragment.updateStateUIButtonPrint(true)
                    }
                }
            } else {
                (fragment.baseActivity as ActivityView).showToast(R.string.thong_bao_mo_thanh_toan_qrcode)
            }
        }
    }
}

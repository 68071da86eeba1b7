/*
 * Takes the account picked in the fragment's choose-active dialog, stores its id and index on
 * mSendChangePayment, then branches on that stored id.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Account

internal class QrAccountChoiceHandler(
    private val clickListener: QrCodeClickListener
) : (Int, Account) -> Unit {
    override fun invoke(index: Int, account: Account) {
        clickListener.fragment.apply {
            mSendChangePayment.accountId = account.id
            mSendChangePayment.indexAccountId = index

            // Id 978 only shows a toast; 2014 pays by card from cached print data; any other id,
            // null included, goes to the presenter.
            when (mSendChangePayment.accountId) {
                978 -> {
                    clickListener.activity.showToast(R.string.chon_phuong_thuc_thanh_toan_khac, false, 4)
                }
                2014 -> {
                    val cachePrint = mCacheDataPrintRepeat?.first
                    // With no cache or a null first value, it falls back to the same toast as 978.
                    if (cachePrint != null) {
                        payByCard(cachePrint)
                    } else {
                        clickListener.activity.showToast(R.string.chon_phuong_thuc_thanh_toan_khac, false, 4)
                    }
                }
                else -> {
                    // Lets the presenter post RecountOrder on the parent's bus; when it runs is
                    // left to sendChangePayment.
                    val recountOrder = object : () -> Unit {
                        override fun invoke() {
                            clickListener.fragment.getParent().bus.post(BusEvent.RecountOrder())
                        }
                    }
                    presenter.sendChangePayment(clickListener.activity, mSendChangePayment, recountOrder)
                }
            }
        }
    }
}

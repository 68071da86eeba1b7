/*
 * Shows one QR payment for the cashier: a check mark once it is paid, or the QR image while it
 * waits, plus buttons to switch payment account, cancel the order and reprint. The PayResult
 * arrives in the bundle and is rendered at once. The presenter then loads the rest and calls back
 * through updateUIFollowState, handlerUIDeleteData and updatePaymentStatus, all of which share
 * mPayResult. The bitmap drawn for an unpaid result is kept in mBitmapQrCode so that printing can
 * embed the same image. The injected fields are set in setLayout, so nothing that reads them may
 * run before it.
 */
package vn.lordarel.cashiers.ui.qrcode.detail

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import java.util.Date
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.RequestPayCard
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashiers.data.model.Session
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.qrcode.QRCodeActivity
import vn.lordarel.cashiers.ui.qrcode.QRCodePresenter
import vn.lordarel.cashiers.util.extension.convertToBillNumberPayCard
import vn.lordarel.cashiers.util.extension.convertTotalToPayCard
import vn.lordarel.cashiers.util.extension.generateBarcode
import vn.lordarel.cashiers.util.extension.toStringBase64
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class QRCodeDetailFragment : BaseFragment(), QRCodeDetailContract.View {

    companion object {
        /**
         * Key under which the caller stores a Serializable PayResult.
         */
        const val BUNDLE_PAY_RESULT_OBJECT = "bundle_pay_result_object"
    }

    @Inject
    lateinit var presenter: QRCodeDetailPresenter

    /**
     * The payment on screen: replaced on each updateUIFollowState call, and only its status is
     * changed by updatePaymentStatus.
     */
    var mPayResult = PayResult()

    /**
     * One instance reused on every account pick; its fields are overwritten on each click.
     */
    var mSendChangePayment = SendChangePayment()

    /**
     * Stays null until an unpaid result with a non-empty qrCode has been rendered.
     */
    private var mBitmapQrCode: Bitmap? = null

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    /**
     * Lazy, so preferences are read only after injection and then cached for the fragment's life.
     */
    private val session: Session by lazy { preferencesHelper.sessionSetting }

    override fun createVariableStart(bundle: Bundle) {
        // If the key is missing, the default PayResult stays; a value of another type makes the
        // cast throw.
        val payResult = bundle.getSerializable(BUNDLE_PAY_RESULT_OBJECT)
        if (payResult != null) {
            mPayResult = payResult as PayResult
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection and attach come before inflating, so the presenter is ready for any callback
        // the view triggers.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_qrcode_detail, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        // Draws the bundle's result right away, before the presenter's load finishes.
        updateUIFollowState(mPayResult)

        getBaseActivity().handlerMultiUIwh960(W960 = {
            requireView().findViewById<Button>(R.id.btnChangeType).visibility = View.GONE
        }, W390 = {
            requireView().findViewById<Button>(R.id.btnChangeType).visibility = View.VISIBLE
        })

        requireView().findViewById<Button>(R.id.btnChangeType).setOnClickListener {
            // The chosen account, its index and the current payment id are all written before the
            // branch runs.
            showDialogChooseActive { i: Int, account: Account ->
                mSendChangePayment.accountId = account.id
                mSendChangePayment.indexAccountId = i
                mSendChangePayment.id = mPayResult.id

                when (mSendChangePayment.accountId) {
                    // Account 978 is already filtered out of the dialog list; picking it only
                    // shows a toast.
                    978 -> {
                        (requireActivity() as BaseActivity).showToast(R.string.chon_phuong_thuc_thanh_toan_khac, false, 4)
                    }

                    2014 -> {
                        // A result without jsonContent gives a total of 0.0.
                        val total = mPayResult.jsonContent?.total ?: 0.0
                        val isNotUsd = preferencesHelper.currencyUnit != "$"
                        // One generated value serves as both bill number and reference id.
                        val transactionId = convertToBillNumberPayCard(Date())
                        val reqPayCard = RequestPayCard(
                            amount = total.convertTotalToPayCard(),
                            ccy = if (isNotUsd) {
                                "704"
                            } else {
                                "840"
                            },
                            mcc = session.settings.merchantCategoryCode,
                            billNumber = transactionId,
                            referenceId = transactionId
                        )
                        // Dollar amounts are sent in cents
                        if (!isNotUsd) {
                            // Example: a total of 12.5 with unit "$" is sent as 1250.0 before
                            // conversion, not 12.5.
                            reqPayCard.amount = (total * 100.00).convertTotalToPayCard()
                        }
                        // Hands the request to the host activity; the presenter is not called on
                        // this path.
                        getParent().goPayCardApp(reqPayCard)
                    }
                    else -> presenter.sendChangePayment(mPayResult, mSendChangePayment)
                }
            }
        }

        requireView().findViewById<Button>(R.id.btnCancelInvoice).setOnClickListener {
            (requireActivity() as BaseActivity).showDialogBasic(R.string.huy_don_hang, R.string.thong_bao_huy_don_hang, true,
                    R.string.co, {
                // The order is deleted only after the cashier confirms in the dialog.
                presenter.deleteOrder(mPayResult)
            }, R.string.khong)
        }

        (requireActivity() as BaseActivity).findViewById<Button>(R.id.btnPrintRepeat).setOnClickListener {
            // This listener sits on the activity's button, not on one in this fragment's view.
            showDataInWebView()
        }

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        presenter.loadAllDataPayResult(mPayResult, {
        })
    }

    override fun createVariableReload(bundle: Bundle) {
    }

    override fun getParentPresenter(): QRCodePresenter {
        return getParent().presenter
    }

    override fun getParent(): QRCodeActivity {
        return baseActivity as QRCodeActivity
    }

    override fun showErrorDeleteOrder() {

    }

    override fun onDestroy() {
        // Detaching before super keeps the presenter from calling back into a view that is being
        // destroyed.
        presenter.detachView()
        super.onDestroy()
    }

    override fun showDialogChooseActive(action: (Int, Account) -> Unit) {

        // The list is rebuilt from the session each time the dialog opens, so the filtering below
        // never builds up.
        var listPayAccountUse = session.accounts.filter { it.id != 978 } // Not show this payment method

        val total = mPayResult.jsonContent?.total ?: 0.0
        val isUSD = preferencesHelper.currencyUnit == "$"

        // Account 2014 stays only on model "P1_4G-EU" with a large enough total. Example: a
        // non-"$" total of 500 hides it, 1000 keeps it. In "$", any total above 0 keeps it.
        if ((isUSD && total <= 0)
                        || (!isUSD && total < 1000)
                        || Build.MODEL != "P1_4G-EU") { // Not show Pay Card payment

          listPayAccountUse = listPayAccountUse.filter { it.id != 2014 }

        }

        (requireActivity() as BaseActivity).showDialogAccount(listPayAccountUse, 0, action = {
            action(it.id ?: 0, it)
        })
    }

    override fun showDataInWebView() {
        mPayResult.jsonContent?.also {
            val status = mPayResult.status
            // A paid result prints an empty code.
            val code = if (status) "" else mPayResult.code
            var html = (requireActivity() as ActivityView).getHtmlPrint(it, resources.getString(R.string.hoa_don_thanh_toan), code)
            val bitmapQrCode = mBitmapQrCode
            // The QR image and its footer go in only while unpaid and once a bitmap exists. If the
            // Base64 string is empty, the html keeps what getHtmlPrint returned.
            if (bitmapQrCode != null && !status) {
                val qrCodeBase64 = bitmapQrCode.toStringBase64()
                if (qrCodeBase64.isNotEmpty()) {
                    html = html.replace("{IMAGE_PLACEHOLDER}", qrCodeBase64)
                        .replace("{FOOTER_VN_PAY}", Pos365Constants.CONTENT_FOOTER_VN_PAY)
                        .replace("{FOOTER_POS_365}", "")
                }
            } else {
                html = html.replace("{IMAGE_PLACEHOLDER}", "")
                    .replace("{FOOTER_VN_PAY}", "")
                    .replace("{FOOTER_POS_365}", Pos365Constants.CONTENT_FOOTER_POS365)
            }
            // printServ comes from the base fragment, and this call runs only when jsonContent is
            // non-null.
            printServ.startActionPrintProvisional(baseActivity, html)
        }
    }

    override fun updateUIFollowState(payResult: PayResult) {
        mPayResult = payResult
        // Paid: both action buttons are hidden, since neither switching nor cancelling applies.
        if (payResult.status == true) {
            requireView().findViewById<TextView>(R.id.tvPleaseWait).text = payResult.code + "\n" + getString(R.string.da_duoc_thanh_toan)
            requireView().findViewById<ImageView>(R.id.imageQRCodeView).setImageResource(R.drawable.ic_check_circle_green_24dp)
            requireView().findViewById<Button>(R.id.btnChangeType).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btnCancelInvoice).visibility = View.GONE
        } else {

            requireView().findViewById<TextView>(R.id.tvPleaseWait).text = payResult.code + "\n" + getString(R.string.dang_cho_thanh_toan_vui_long_doi)
            if (payResult.qrCode.isNotEmpty()) {
                // generateBarcode can return null, and then the error icon is shown in place of
                // the code.
                mBitmapQrCode = payResult.qrCode.generateBarcode()
                mBitmapQrCode?.let {
                    requireView().findViewById<ImageView>(R.id.imageQRCodeView).setImageBitmap(it)
                } ?: requireView().findViewById<ImageView>(R.id.imageQRCodeView).setImageResource(R.drawable.ic_error_outline_24dp)
            } else {
                requireView().findViewById<ImageView>(R.id.imageQRCodeView).setImageResource(R.drawable.ic_error_outline_24dp)
            }

        }
    }

    override fun handlerUIDeleteData() {
        // On the wide layout only the QR panel is hidden. On the narrow one the screen is left
        // through onBackPressed.
        getParent().handlerMultiUIwh960(W960 = {
            requireView().findViewById<View>(R.id.layoutQRCode).visibility = View.GONE
        }, W390 = {
            getParent().onBackPressed()
        })
    }

    override fun updatePaymentStatus(isDone: Boolean) {
        // Only the flag changes and the UI is not redrawn. It does affect what showDataInWebView
        // prints next.
        mPayResult.status = isDone
    }
}

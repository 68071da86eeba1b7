/*
 * Shows the detail of one pay result and lets the user act on it. It reads the result and display
 * flags from the arguments bundle, asks the presenter to load the full data, and then renders the
 * status, partner, dates, product list and an animated total. The presenter calls back through the
 * View methods to refresh the screen, to react to a deletion or to print. A QR panel can be shown
 * over the detail, and its bitmap is mirrored to a second screen through the hosting activity.
 * Changing the payment method either starts a card payment request or sends the change through the
 * presenter. Cancelling the order asks for confirmation before the presenter deletes it.
 */
package vn.lordarel.cashiers.ui.qrcode.moredetail

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.data.model.RequestPayCard
import vn.lordarel.cashiers.data.model.SendChangePayment
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.qrcode.QRCodeActivity
import vn.lordarel.cashiers.ui.qrcode.adapter.QRCodeDetailAdapterV2
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.convertToBillNumberPayCard
import vn.lordarel.cashiers.util.extension.convertTotalToPayCard
import vn.lordarel.cashiers.util.extension.generateBarcode
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class QRCodeMoreDetailFragment: BaseFragment(), QRCodeMoreDetailContract.View {

    /**
     * Must be set by createVariableStart before any view code reads it; if the bundle has no
     * result, a PayResult with id 0 is used instead.
     */
    lateinit var payResult: PayResult
    /**
     * Last bitmap generated in updateUIFollowState. It is null until an unpaid result with a
     * non-empty code decodes, and it is passed as-is to the second screen even when that screen is
     * told to hide the QR.
     */
    private var mBitmapQrCode: Bitmap? = null
    /**
     * Read by initQrCode to decide whether the QR panel starts visible.
     */
    var isShowQr: Boolean = false
    /**
     * Accounts offered in the payment-method dialog. It is built in createVariableView, and
     * payOtherAccount also uses it to find the index of the chosen account.
     */
    private var listAccount: List<Account> = emptyList()
    /**
     * A single request object reused across selections; payOtherAccount overwrites accountId,
     * indexAccountId and id each time an account is picked.
     */
    var mSendChangePayment: SendChangePayment = SendChangePayment()


    /**
     * Injected in setLayout, so none of these fields may be used before that call.
     */
    @Inject
    lateinit var presenter: QRCodeMoreDetailPresenter
    @Inject
    lateinit var adapter: QRCodeDetailAdapterV2

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    /**
     * Holds -1 only until createVariableStart runs; after that, getInt gives 0 when the key is
     * absent.
     */
    private var position: Int = -1

    /**
     * Keys a caller must use when building the arguments bundle for this fragment.
     */
    companion object {
        const val BUNDLE_PAY_RESULT_OBJECT_V2 = "bundle_pay_result_object_v2"
        const val BUNDLE_SHOW_QR = "bundle_show_qr"
        const val BUNDLE_POSITION_PAY_RESULT = "bundle_position_pay_result"
    }

    /**
     * Missing keys fall back to defaults: no result gives PayResult(id = 0), and the flag and
     * position read as false and 0.
     */
    override fun createVariableStart(bundle: Bundle) {
        try {
            payResult = (bundle.getSerializable(BUNDLE_PAY_RESULT_OBJECT_V2)
                    ?: PayResult(id = 0)) as PayResult
            isShowQr = bundle.getBoolean(BUNDLE_SHOW_QR)
            position = bundle.getInt(BUNDLE_POSITION_PAY_RESULT)
        } catch (e: Exception) {

        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_qr_code_detail_v2, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // Builds the dialog's account list. Account 978 is always removed, and 2014 is also
        // removed unless card payment is allowed. For example, ids [1, 978, 2014] give [1] when
        // canPayByCard() is false and [1, 2014] when it is true.
        val listAcc = mPreferencesHelper.sessionSetting.accounts
        listAccount = listAcc.filter { it.id != 978 }
        if (!mPreferencesHelper.canPayByCard()){
            listAccount = listAccount.filter { it.id != 2014 }
        }
        parent.setTitleActionBar(getString(R.string.chi_tiet_don_hang))
        // The animation reads payResult, so it depends on createVariableStart having filled it.
        startCountAnimation()
        requireView().findViewById<Button>(R.id.btn_CreateQRCodeDetail).setOnClickListener {
            requireView().findViewById<View>(R.id.layout_qr_code).visibility = View.VISIBLE
        }
        // Does nothing while the QR panel is visible. The dialog preselects the current account
        // id, or 0 when the result has no content.
        requireView().findViewById<Button>(R.id.btn_ChangePayMethod).setOnClickListener {
            if (isQrLayoutShow()) return@setOnClickListener
            parent.showDialogAccount(listAccount, payResult.jsonContent?.accountId ?: 0) { payOtherAccount(it) }

        }
        // The adapter is attached first and the flexbox layout manager is set up after it.
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setAdapter(adapter.setAdapter())
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).initFlexboxLayoutManager()
        // The cancel button appears only when the activity grants export permission.
        requireView().findViewById<Button>(R.id.btnCancelInvoice).visibility = if(parent.exportPermission) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.btnCancelInvoice).setOnClickListener {
            (parent).showDialogBasic(R.string.huy_don_hang, R.string.thong_bao_huy_don_hang, true, R.string.co, {
                presenter.deleteOrder(payResult)
            }, R.string.khong)
        }
        // Used from inside the QR panel: it opens the dialog, hides the panel and tells the second
        // screen to stop showing the QR.
        requireView().findViewById<Button>(R.id.btnChangeType).setOnClickListener {
            parent.showDialogAccount(listAccount, payResult.jsonContent?.accountId ?: 0) { payOtherAccount(it) }
            requireView().findViewById<View>(R.id.layout_qr_code).visibility = View.GONE
            parent.showQRCodeSecondScreen(mBitmapQrCode, false, null)

        }
        // Closing the panel hides it and clears the QR from the second screen, but leaves the
        // detail in place.
        requireView().findViewById<FrameLayout>(R.id.layoutClose).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.layoutClose).setOnClickListener {
            requireView().findViewById<View>(R.id.layout_qr_code).visibility = View.GONE
            parent.showQRCodeSecondScreen(mBitmapQrCode, false, null)
        }
        // Runs after the click handlers are set, because it looks up views in the inflated layout
        // and reads payResult.
        initQrCode()
        requireView().findViewById<FloatingActionButton>(R.id.btnReprint).visibility =
            if (parent.exportPermission && mPreferencesHelper.printAfterPay) View.VISIBLE else View.GONE
        // The debounce emits a click only after 300 ms with no further clicks, so a burst of taps
        // prints once. observeOn moves the print call onto the main thread. Nothing prints when
        // the result has no content, and a null code becomes "".
        RxView.clicks(requireView().findViewById(R.id.btnReprint))
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    payResult.jsonContent?.let {
                        printServ.startActionPrintProvisional(parent, parent.getHtmlPrint(it, getString(R.string.hoa_don_ban_hang), it.code ?: ""))
                    }

                }
    }

    /**
     * Fills the shared request and then branches on the chosen account id. indexAccountId becomes
     * -1 when the account is not in listAccount.
     */
    private fun payOtherAccount(account: Account) {
        mSendChangePayment.accountId = account.id
        mSendChangePayment.indexAccountId = listAccount.indexOfFirst { it.id == account.id }
        mSendChangePayment.id = payResult.id
        when (mSendChangePayment.accountId) {
            // Choosing 978 only shows a toast; nothing is sent to the presenter.
            978 -> {
                parent.showToast(R.string.chon_phuong_thuc_thanh_toan_khac, false, 4)
            }
            // Builds a card request from the order total; the currency code string depends only on
            // whether the unit is "$". The bill number comes from the current time and is used as
            // both bill number and reference id. The shared request's fields are set, but this
            // branch does not send it.
            2014 -> {
                // pay card
                val total = payResult.jsonContent?.total ?: 0.0
                val vnd = mPreferencesHelper.currencyUnit != "$"
                val mBillNumber = Date().convertToBillNumberPayCard()
                val mTotal = total.convertTotalToPayCard()
                val mMerchantCode = mPreferencesHelper.sessionSetting.settings.merchantCategoryCode
                val mCurrency = if (vnd) "704" else "840"
                val requestPayCard = RequestPayCard(
                        amount = mTotal,
                        ccy = mCurrency,
                        mcc = mMerchantCode,
                        billNumber = mBillNumber,
                        referenceId = mBillNumber
                )
                // When the unit is "$", the total is scaled by 100 before conversion, so 12.5
                // becomes 1250.0. Any other unit converts the total unscaled.
                if (!vnd) {
                    requestPayCard.amount = (total * 100).convertTotalToPayCard()
                }
                parent.goPayCardApp(requestPayCard)
            }
            else -> {
                // Every other account sends the change through the presenter, together with the
                // full result.
                presenter.sendChangePayment(payResult, mSendChangePayment)
            }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // Loads data only on first creation. On a restore, savedInstanceState is non-null and
        // nothing is requested here.
        if (savedInstanceState == null) presenter.loadAllDataPayResult(payResult)
    }

    /**
     * A paid result hides the change-method button; an unpaid one leaves its visibility as it was.
     * Partner, dates and products are filled only when the result has content.
     */
    override fun showAllDataPayResult(payResult: PayResult) {
        if (payResult.status) {
            requireView().findViewById<TextView>(R.id.tv_StatusDetail).text = resources.getString(R.string.da_thanh_toan).toString()
            requireView().findViewById<TextView>(R.id.tv_StatusDetail).setTextColor(resources.getColor(R.color.shamrock_green))
            requireView().findViewById<TextView>(R.id.tv_StatusDetail).background =
                    resources.getDrawable(R.drawable.bg_very_gray_border_green_radius_8dp)
            requireView().findViewById<Button>(R.id.btn_ChangePayMethod).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_StatusDetail).text = resources.getString(R.string.chua_thanh_toan).toString()
            requireView().findViewById<TextView>(R.id.tv_StatusDetail).setTextColor(resources.getColor(R.color.tangerine))
            requireView().findViewById<TextView>(R.id.tv_StatusDetail).background =
                    resources.getDrawable(R.drawable.bg_btn_white_border_teriary_radius_8dp)

        }
        requireView().findViewById<TextView>(R.id.tv_CodeDetail).text = payResult.code
        if (payResult.jsonContent != null) {
            // A null or empty partner name falls back to the walk-in customer string.
            requireView().findViewById<TextView>(R.id.tv_PartnerDetail).text = if (payResult.jsonContent?.partner?.name.isNullOrEmpty()) resources.getString(R.string.khach_le) else payResult.jsonContent?.partner?.name.toString()
            requireView().findViewById<TextView>(R.id.tv_CreateTimeDetail).text = payResult.jsonContent?.activeDate?.convertTimeZoneToString()
            // An empty or missing purchase date sets the text to null, so the field shows blank
            // rather than a converted value.
            requireView().findViewById<TextView>(R.id.tvPurchaseDate).text = if ((payResult.jsonContent?.purchaseDate?.length
                            ?: 0) > 0)
                payResult.jsonContent?.purchaseDate?.convertTimeZoneToString() else null
            // Requires orderDetails to be non-null whenever jsonContent is; the !! throws
            // otherwise.
            showProductList(payResult.jsonContent?.orderDetails!!)
            if (mPreferencesHelper.useTwoScreen) {
                val orderCode = payResult.code
                val billContent = payResult.jsonContent
                // Builds the bill HTML for the second screen: the image placeholder and one footer
                // are removed, and the other footer is filled from Pos365Constants.
                val htmlData = (activity as ActivityView).getHtmlPrint(billContent!!, resources.getString(R.string.hoa_don_thanh_toan)
                        , orderCode)
                        .replace("{IMAGE_PLACEHOLDER}", "")
                        .replace("{FOOTER_VN_PAY}", "")
                        .replace("{FOOTER_POS_365}", Pos365Constants.CONTENT_FOOTER_POS365)
                parent.showVideoMenuDisplay(htmlData)
            }
        }
    }

    /**
     * The visibility update comes first, so an empty list shows the no-result image.
     */
    override fun showProductList(listProduct: List<Any>) {
        updateUiByResult(listProduct.isEmpty())
        adapter.setList(listProduct.toMutableList())
    }

    override fun updateUiByResult(isShow: Boolean) {
        requireView().findViewById<ImageView>(R.id.imageDataNotResult)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Valid only while the fragment is hosted by QRCodeActivity; any other host makes the cast
     * throw.
     */
    override fun getParent(): QRCodeActivity {
        return baseActivity as QRCodeActivity
    }

    private fun isQrLayoutShow(): Boolean {
        return requireView().findViewById<View>(R.id.layout_qr_code).visibility == View.VISIBLE
    }

    /**
     * The panel background depends on the account id: 978 gets one drawable, while any other id,
     * or null content, gets the other.
     */
    private fun initQrCode() {
        requireView().findViewById<View>(R.id.layout_qr_code).visibility = if (isShowQr) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.bgQRCode).background =
                resources.getDrawable(when (payResult.jsonContent?.accountId) {
                    978 -> R.drawable.bg_vn_pay_qr_v2
                    else -> R.drawable.bg_viettel_pay_demo
                })


    }

    /**
     * For a paid result, it shows a check icon, hides the change and cancel buttons, and clears
     * the second screen. For an unpaid one, it tries to render the QR. An empty code, or a failed
     * generation that returns null, shows the error icon instead. An empty code also leaves
     * mBitmapQrCode at its previous value.
     */
    @SuppressLint("SetTextI18n")
    override fun updateUIFollowState(payResult: PayResult) {
        if (payResult.status) {
            requireView().findViewById<TextView>(R.id.tvOrderCode).text = payResult.code
            requireView().findViewById<TextView>(R.id.tvPleaseWait).text = getString(R.string.da_duoc_thanh_toan)
            // set image
            requireView().findViewById<ImageView>(R.id.imageQRCodeView).setImageResource(R.drawable.ic_check_circle_green_24dp)
            requireView().findViewById<Button>(R.id.btnChangeType).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btnCancelInvoice).visibility = View.GONE
            parent.showQRCodeSecondScreen(mBitmapQrCode, false, null)
        } else {
            requireView().findViewById<TextView>(R.id.tvOrderCode).text = payResult.code
            requireView().findViewById<TextView>(R.id.tvPleaseWait).text = getString(R.string.dang_cho_thanh_toan_vui_long_doi)
            if (payResult.qrCode.isNotEmpty()) {
                mBitmapQrCode = payResult.qrCode.generateBarcode()
                if (mBitmapQrCode != null) {
                    requireView().findViewById<ImageView>(R.id.imageQRCodeView).setImageBitmap(mBitmapQrCode)
                    parent.showQRCodeSecondScreen(mBitmapQrCode, true, payResult.jsonContent?.accountId)

                } else {
                    requireView().findViewById<ImageView>(R.id.imageQRCodeView).setImageResource(R.drawable.ic_error_outline_24dp)
                    parent.showQRCodeSecondScreen(mBitmapQrCode, false, null)
                }
            } else {
                requireView().findViewById<ImageView>(R.id.imageQRCodeView).setImageResource(R.drawable.ic_error_outline_24dp)
                parent.showQRCodeSecondScreen(mBitmapQrCode, false, null)
            }
        }
    }

    /**
     * Prints only when print-after-pay is on and the result has content, using the same HTML
     * substitutions as the two-screen display.
     */
    override fun showDataInWebView() {
        // if print after pay

        if (mPreferencesHelper.printAfterPay && payResult.jsonContent != null) {
            val billContent = payResult.jsonContent
            val htmlData = (activity as ActivityView).getHtmlPrint(billContent!!, resources.getString(R.string.hoa_don_thanh_toan)
                    , payResult.code)
                    .replace("{IMAGE_PLACEHOLDER}", "")
                    .replace("{FOOTER_VN_PAY}", "")
                    .replace("{FOOTER_POS_365}", Pos365Constants.CONTENT_FOOTER_POS365)
            printServ.startActionPrintProvisional(baseActivity, htmlData)
        }
    }

    /**
     * Animates the large total from 0 to the order total. The suffix is "VND" for unit "đ", "USD"
     * for "$", and empty otherwise. For example, a total of 150000 with unit "đ" ends on
     * numberFormat(150000f) followed by " VND".
     */
    @SuppressLint("SetTextI18n")
    private fun startCountAnimation() {
        val currencyUnit = if (mPreferencesHelper.currencyUnit == "đ") "VND" else if (mPreferencesHelper.currencyUnit == "$") "USD" else ""
        val va = ValueAnimator.ofFloat(0f, payResult.jsonContent?.total?.toFloat() ?: 0f)
        var duration: Long = 500
        // Whichever callback the activity runs sets the duration to 300 or 500 ms. The duration is
        // read only after this call returns.
        parent.handlerMultiUIwh960({ duration = 300 }, { duration = 500 })
        va.duration = duration
        va.addUpdateListener {
            // The safe calls tolerate a missing view, including when the animation is still
            // ticking after the view is destroyed.
            view?.findViewById<TextView>(R.id.tvTotalLarge)?.text = (it.animatedValue as Float).numberFormat() + " " + currencyUnit
        }
        va.start()
    }

    /**
     * After a deletion, one branch hides the QR panel, clears the second screen's QR and menu
     * display, and returns to the parent fragment; the other branch goes back. In either case the
     * recount event is posted after handlerMultiUIwh960 returns.
     */
    override fun handlerUIDeleteData() {
        parent.handlerMultiUIwh960({
            requireView().findViewById<View>(R.id.layout_qr_code).visibility = View.GONE
            parent.showQRCodeSecondScreen(mBitmapQrCode, false, null)
            parent.showVideoMenuDisplay("")
            backToParentFragment()
        }, {
            parent.onBackPressed()
        })
        bus.post(BusEvent.RecountOrder())
    }

    override fun showErrorDeleteOrder() {
        baseActivity.showToast(R.string.xay_ra_loi_trong_qua_trinh_dong_bo, true, 1)

    }

    /**
     * The presenter is detached before the base teardown, so it stops calling into this view. The
     * action bar title is reset afterwards through the parent activity.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
        parent.setTitleActionBar(getString(R.string.don_hang_cho_thanh_toan_VNPAY_QR))
    }

    override fun createVariableReload(bundle: Bundle) {
    }


}

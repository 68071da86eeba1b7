/*
 * Shows one payment result passed in through the fragment arguments and lets the cashier delete
 * it, switch its payment account or reprint it. createVariableStart must read the PayResult before
 * the view setup runs, because showDataDetail, startCountAnimation and every button handler use
 * it. View setup fills in the status, code, partner and dates, animates the total and wires each
 * button to the injected presenter. The presenter answers through the contract callbacks such as
 * showDetail, updateUIAfterDelete and updateUIAfterChangePayment. After a successful delete or
 * payment change, the fragment leaves the screen and posts RecountOrder on the event bus.
 */
package vn.lordarel.cashiers.ui.payoo.detail

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_payoo_detail.*
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.ui.basic.ActivityView
import vn.lordarel.cashiers.ui.payoo.PayooActivity
import vn.lordarel.cashiers.ui.payoo.adapter.PayooDetailAdapter
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class PayooDetailFragment: BaseFragment(), PayooDetailContract.View {
    @Inject
    lateinit var adapter: PayooDetailAdapter
    @Inject
    lateinit var presenter: PayooDetailPresenter
    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var preferencesHelper: PreferencesHelper
    /**
     * This object is changed in place after a successful payment change, so showDataDetail can be
     * run again on the same instance.
     */
    private lateinit var payResult: PayResult
    /**
     * Filled during view setup and handed to the change-payment dialog.
     */
    private lateinit var listAccount: List<Account>

    companion object {
        // The caller must store a Serializable PayResult under this key.
        const val BUNDLE_PAY_RESULT = "bundle_pay_result"
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun createVariableStart(bundle: Bundle) {
        try {
            // The cast expects the value under BUNDLE_PAY_RESULT to be a PayResult.
            payResult = bundle.getSerializable(BUNDLE_PAY_RESULT) as PayResult
        }catch (ex:Exception) {

        }

    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to come first, because presenter, adapter and preferencesHelper are
        // lateinit fields used right after this.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_payoo_detail, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        // The adapter is attached before anything else, so rows that the presenter pushes through
        // showDetail have a list to go to.
        initRecyclerList()
        showDataDetail()
        startCountAnimation()
        // bỏ các tài khoản có id 978, 6468, 2014 khỏi danh sách đổi phương thức thanh toán
        listAccount = preferencesHelper.getSessionSetting().accounts.filter {
            it.id != 978 && it.id != 6468 && it.id != 2014
        }

        // cần kiểm tra  [deletePermission]
        // khi có quyền thì mới hiển thị [nút xóa đơn hàng] còn không phải hide nút xóa
        btn_CancelOrder.visibility = if (parent.deletePermission) View.VISIBLE else View.GONE

        // The delete request runs from the dialog's decline listener, and its outcome arrives in
        // updateUIAfterDelete.
        btn_CancelOrder.setOnClickListener {
            (parent as ActivityView).showDialogDelete(
                titleResource = R.string.xoa_don_hang,
                contentResource = R.string.thong_bao_xoa_don_hang,
                declineListener = {
                    presenter.deleteOrder(payResult)
                })
        }
        btn_ChangePayMethod.setOnClickListener {
            // The chosen account's id goes to the presenter with the payment id, and a null
            // account id is sent as 0. The outcome arrives in updateUIAfterChangePayment.
            parent.showDialogAccount(listAccount, 0, action = { account ->
                presenter.sendChangePayment(payResult.id, account.id ?: 0)
            })
        }
        btnReprint.visibility = if(!preferencesHelper.printAfterPay) View.GONE else View.VISIBLE
        // With debounce, only the last tap in a burst fires, once 300 ms pass without another tap.
        // RxJava's debounce emits on its computation scheduler, so the result is moved back to the
        // main thread before the presenter touches UI.
        RxView.clicks(btnReprint)
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                presenter.loadDataPrint(parent as BaseActivity, payResult)
            }
    }

    private fun initRecyclerList() {
        recycleList.setAdapter(adapter.setAdapter())
        recycleList.initLinearLayoutManager(0, false)
    }

    private fun showDataDetail() {
        // A paid result hides the change-payment button. The unpaid branch never shows it again,
        // so its visibility there comes from the layout.
        if (payResult.status) {
            tv_StatusDetail.text = resources.getString(R.string.da_thanh_toan)
            tv_StatusDetail.setTextColor(resources.getColor(R.color.shamrock_green))
            tv_StatusDetail.background = resources.getDrawable(R.drawable.bg_very_gray_border_green_radius_8dp)
            btn_ChangePayMethod.visibility = View.GONE
        }else {
            tv_StatusDetail.text = resources.getString(R.string.chua_thanh_toan)
            tv_StatusDetail.setTextColor(resources.getColor(R.color.tangerine))
            tv_StatusDetail.background = resources.getDrawable(R.drawable.bg_btn_white_border_teriary_radius_8dp)
        }

        tv_CodeDetail.text = payResult.code
        // Without jsonContent, the partner, the dates and the second-screen receipt are left as
        // they are.
        payResult.jsonContent?.let { jsonContent ->
            tv_PartnerDetail.text = if (jsonContent.partner?.name.isNullOrEmpty()) resources.getString(R.string.khach_le) else jsonContent.partner?.name
            tv_CreateTimeDetail.text = convertTimeZoneToString(jsonContent.activeDate ?: "")

            // An empty purchaseDate clears the field instead of formatting an empty string.
            tvPurchaseDate.text = if(jsonContent.purchaseDate.isNotEmpty()) convertTimeZoneToString(jsonContent.purchaseDate) else null
            // hiển thị hóa đơn lên màn hình phụ
            if(preferencesHelper.useTwoScreen){
                // The receipt HTML drops the image and VNPay footer placeholders and fills in the
                // POS365 footer before going to the secondary display.
                val contentVideo = (activity as BaseActivity).getHtmlPrint(
                    jsonContent,
                    resources.getString(R.string.hoa_don_thanh_toan),
                    payResult.code,
                ).replace("{IMAGE_PLACEHOLDER}", "")
                    .replace("{FOOTER_VN_PAY}", "")
                    .replace("{FOOTER_POS_365}", Pos365Constants.CONTENT_FOOTER_POS365)

                parent.showVideoMenuDisplay(contentVideo)
            }
        }
    }

    /**
     * chỉ chạy khi lần đầu tiên Fragment được khởi tạo. Dùng để khởi tạo các dàn dữ
     * liệu khởi đầu đã được thiết kế cho lớp.
     *
     *
     * Khi xoay màn hình sẽ không chạy
     */
    override fun createVariableNormal(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            presenter.loadPayResultPayoo(payResult)
        }
    }

    override fun getParent(): PayooActivity {
        return getBaseActivity() as PayooActivity
    }

    override fun showDetail(detail: List<Any>) {
        // Clearing first makes each call replace the rows rather than append to them.
        adapter.clearAll()
        adapter.setList(detail.toMutableList())
    }

    override fun showImageEmpty(isShow: Boolean) {
        imageDataNotResult?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun updateUIAfterDelete(isSuccess: Boolean, throwable: Throwable?) {
        if (isSuccess) {
            parent.showToast(R.string.xoa_du_lieu_thanh_cong, true, toastType = 2)
            // Two blocks are given: one pops back to the parent fragment and blanks the secondary
            // display, the other closes through onBackPressed.
            parent.handlerMultiUIwh960({
                backToParentFragment()
                parent.showVideoMenuDisplay("")
            }, {
                parent.onBackPressed()
            })
            bus.post(BusEvent.RecountOrder())
        }else {
            // On failure, the screen stays open and only an error toast is shown.
            parent.showToast(getMessageError(throwable!!, parent), true, toastType = 1)
        }
    }

    override fun updateUIAfterChangePayment(isSuccess: Boolean, throwable: Throwable?) {
        if (isSuccess) {
            // Marking the result as paid lets showDataDetail repaint the status and hide the
            // change-payment button.
            payResult.status = true
            showDataDetail()
            parent.handlerMultiUIwh960({
                backToParentFragment()
                parent.showVideoMenuDisplay("")
            }, {
                parent.onBackPressed()
            })
            bus.post(BusEvent.RecountOrder())
        }else {
            parent.showToast(getMessageError(throwable!!, parent), true, toastType = 1)
        }
    }

    override fun showDialogProgress(isShow: Boolean) {
        if (isShow) {
            // The progress dialog is shown with an empty title and message.
            parent.showDialogProgressCircle("", "")
        }
        else {
            parent.dismissDialog()
        }
    }

    /*
    * dùng để chạy animation số cho lớn dần lên
    * */
    private fun startCountAnimation() {
        // Maps the stored unit to a suffix: "đ" gives "VND", "$" gives "USD" and anything else
        // gives an empty string, which leaves only a trailing space after the number.
        val currencyUnit = if (preferencesHelper.currencyUnit == "đ") "VND" else {
            if (preferencesHelper.currencyUnit == "$") {
                "USD"
            }else {
                ""
            }
        }
        // Counts from 0 up to the total; a missing jsonContent or total animates from 0 to 0. With
        // a total of 150000, the text rises through formatted values up to 150000 followed by the
        // suffix.
        val animator = ValueAnimator.ofFloat(0F, payResult.jsonContent?.total?.toFloat() ?: 0F)
        // The count runs for either 300 ms or 500 ms, depending on the branch handlerMultiUIwh960
        // runs.
        parent.handlerMultiUIwh960({
            animator.duration = 300
        }, {
            animator.duration = 500
        })
        animator.addUpdateListener { animation ->
            tvTotalLarge?.let{
                it.text = "${numberFormat(animation.animatedValue as Float)} ${currencyUnit}"
            }
        }
        animator.start()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in setLayout.
        presenter.detachView()
    }
}

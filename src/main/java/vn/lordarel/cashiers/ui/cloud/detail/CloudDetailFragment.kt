/*
 * Shows one payment record handed in through the fragment arguments: order code, partner, dates, a
 * coloured status label, an animated total and a list of detail items. setLayout injects the
 * dependencies and attaches the presenter, and createVariableStart copies the arguments into
 * mPaymentData. createVariableView and createVariableNormal read mPaymentData, so they only see
 * the passed record if createVariableStart has already run. The presenter answers through
 * loadCloudDetail with the items and through handlerUIAfterDelete after a delete request. Deleting
 * needs a confirmation dialog and an admin user, and printing sends HTML built by the activity to
 * printServ.
 */
package vn.lordarel.cashiers.ui.cloud.detail

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import org.greenrobot.eventbus.EventBus

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.cloud.CloudActivity
import vn.lordarel.cashiers.ui.cloud.CloudPresenter
import vn.lordarel.cashiers.ui.cloud.adapter.CloudDetailAdapter
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

import javax.inject.Inject

class CloudDetailFragment : BaseFragment(),
    CloudDetailContract.View {

    @Inject
    lateinit var presenter: CloudDetailPresenter

    @Inject
    lateinit var adapter: CloudDetailAdapter

    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    @Inject
    lateinit var bus: EventBus
    /**
     * Starts as an empty PaymentData so rendering and the presenter call get a non-null record
     * even when the arguments carry none.
     */
    private var mPaymentData: PaymentData = PaymentData()//init receive data
    /**
     * Stays -1 only if createVariableStart never runs, because getInt there yields 0 for a missing
     * key.
     */
    private var mPosition = -1

    /**
     * Callers must put the record and its list position under these keys in the fragment's Bundle.
     */
    companion object {
        const val BUNDLE_PAYMENT_DATA_OBJECT = "bundle_payment_data_object"
        const val BUNDLE_POSITION_ITEM_PAYMENT_DATA = "bundle_position_item_payment_data"
    }

    override fun setLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection has to come before attachView, because presenter is a lateinit field that only
        // the component fills. Reading it earlier throws UninitializedPropertyAccessException.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_cloud_detail_v2, container, false)
    }

    override fun createVariableView(view: View?, savedInstanceState: Bundle?) {
        initView(mPaymentData)
        startCountAnimation()
        // Delete flow: the dialog confirms first, and then only an admin whose order has a code
        // reaches presenter.deleteItem. The outcome returns through handlerUIAfterDelete.
        requireView().findViewById<Button>(R.id.btnDelete).setOnClickListener {
            showDialogDelete {
                // The admin flag is read from the activity's preferencesHelper session, not from
                // the injected mPreferencesHelper.
                if (baseActivity.preferencesHelper.sessionSetting.currentUser.isAdmin) {
                    val code = mPaymentData.order?.code
                    if (code != null) {
                        presenter.deleteItem(code)
                    } else {
                        baseActivity.showToast(
                            R.string.thong_bao_ma_khong_hop_le,
                            false,
                            4
                        )
                    }

                } else {
                    baseActivity.showToast(
                        R.string.thong_bao_khong_co_quyen_su_dung,
                        false,
                        4
                    )
                }
            }
        }
        //print provisional
        requireView().findViewById<Button>(R.id.buttonPrintView).setOnClickListener {
            // Nothing is printed when the record has no order, and a null order code is passed as
            // an empty string.
            mPaymentData.let { paymentData->
                paymentData.order?.let {order ->
                    val html = baseActivity.getHtmlPrint(order,baseActivity.resources.getString(R.string.hoa_don_ban_hang),order.code ?: "")
                    printServ.startActionPrintProvisional(baseActivity,html)
                }
            }

        }
    }
    override fun createVariableReload(bundle: Bundle) {}

    override fun createVariableStart(bundle: Bundle) {
        mPosition = bundle.getInt(BUNDLE_POSITION_ITEM_PAYMENT_DATA)
        // A missing key keeps the empty default record. A value of another Serializable type makes
        // the cast throw ClassCastException.
        bundle.getSerializable(BUNDLE_PAYMENT_DATA_OBJECT)?.let {
            mPaymentData = it as PaymentData
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(false)
        // The presenter builds the detail items from this record and returns them through
        // loadCloudDetail.
        presenter.getCloudDetail(mPaymentData)
    }

    override fun getParentPresenter(): CloudPresenter = parent.presenter

    override fun getParent(): CloudActivity = baseActivity as CloudActivity

    /**
     * The list can mix item types, and only Product entries count here. For example, a list
     * holding just non-Product rows still shows imageDataNotResult.
     */
    override fun loadCloudDetail(listAny: List<Any>) {
        adapter.setList(listAny.toMutableList())
        requireView().findViewById<ImageView>(R.id.imageDataNotResult)?.let {
            it.visibility = if (listAny.filterIsInstance<Product>().isEmpty()) View.VISIBLE else View.GONE
        }

    }

    override fun initView(paymentData: PaymentData) {
        // With no order, none of the texts are set and the early return also skips attaching the
        // adapter to recycleList.
        if (paymentData.order == null) {
            return
        }
        requireView().findViewById<TextView>(R.id.tv_CodeDetail).setText(paymentData.order?.code)
        requireView().findViewById<TextView>(R.id.tv_PartnerDetail).setText(
            paymentData.order?.partner?.name ?: getString(R.string.khach_le)
        )
        //format date
        requireView().findViewById<TextView>(R.id.tv_CreateTimeDetail).text =
            if (!paymentData.order!!.activeDate.isNullOrEmpty()) paymentData.order?.activeDate?.let {
                // Only a non-null, non-empty activeDate is converted; otherwise the text is set to
                // null and the field shows blank.
                convertTimeZoneToString(
                    it
                )
            } else null
        // purchaseDate is tested with isNotEmpty and no null check, so the model holds it as a
        // non-null string. An empty value blanks the field.
        requireView().findViewById<TextView>(R.id.tvPurchaseDate).text =
            if (paymentData.order!!.purchaseDate.isNotEmpty()) paymentData.order?.purchaseDate?.let {
                convertTimeZoneToString(
                    it
                )
            } else null
        // 1 = processing, 3 = cancelled, anything else = completed
        when (paymentData.order?.status) {
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_StatusDetail).text =
                    resources.getString(R.string.trang_thai_dang_xu_ly)
                requireView().findViewById<TextView>(R.id.tv_StatusDetail)
                    .setTextColor(resources.getColor(R.color.tangerine))
                requireView().findViewById<TextView>(R.id.tv_StatusDetail)
                    .setBackground(resources.getDrawable(R.drawable.bg_btn_white_border_teriary_radius_8dp))

            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_StatusDetail).text =
                    resources.getString(R.string.trang_thai_huy)
                requireView().findViewById<TextView>(R.id.tv_StatusDetail)
                    .setTextColor(resources.getColor(R.color.pinkish_red))
                requireView().findViewById<TextView>(R.id.tv_StatusDetail)
                    .setBackground(resources.getDrawable(R.drawable.bg_gray_light_border_red_radius_10dp))
            }
            else -> {
                // Every other status, including null and 2, lands here and is shown as completed.
                requireView().findViewById<TextView>(R.id.tv_StatusDetail).text =
                    resources.getString(R.string.trang_thai_hoan_thanh)
                requireView().findViewById<TextView>(R.id.tv_StatusDetail)
                    .setTextColor(resources.getColor(R.color.greenish_teal))
                requireView().findViewById<TextView>(R.id.tv_StatusDetail)
                    .setBackground(resources.getDrawable(R.drawable.bg_very_gray_border_green_radius_8dp))
            }
        }
        requireView().findViewById<BaseRecycleView>(R.id.recycleList)
            .setAdapter(adapter.setAdapter())
        requireView().findViewById<BaseRecycleView>(R.id.recycleList)
            .initLinearLayoutManager(0, false)
    }

    /**
     * On success it posts RecountOrder so bus subscribers can recount orders. handlerMultiUIwh960
     * then lets the activity choose between returning to the parent fragment and a back press. A
     * failure reuses the invalid-code toast.
     */
    override fun handlerUIAfterDelete(isSuccess: Boolean) {
        if (isSuccess) {
            parent.showToast(
                R.string.xoa_du_lieu_thanh_cong,
                false,
                2
            )
            bus.post(BusEvent.RecountOrder())
            parent.handlerMultiUIwh960(
                { backToParentFragment() }, { parent.onBackPressed() })
        } else {
            parent.showToast(
                R.string.thong_bao_ma_khong_hop_le,
                false,
                4
            )
        }
    }

    /**
     * actionDone runs before dismiss and only on confirm, while the close icon and the cancel
     * button just dismiss. The dialog is stored on parent.materialDialog so the activity can reach
     * the open instance.
     */
    fun showDialogDelete(actionDone: () -> Unit) {
        val dialog = MaterialDialog(parent).customView(
            R.layout.popup_delete_inventory,
            noVerticalPadding = true
        ).cornerRadius(16f)
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        val imageClose = dialog.findViewById<ImageView>(R.id.imgClose)
        val tvContent = dialog.findViewById<TextView>(R.id.tvConfirm)
        val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)
        val btnConfirm = dialog.findViewById<Button>(R.id.btnConfirm)
        tvTitle.text = getString(R.string.xoa_don_hang)
        tvContent.text = getString(R.string.thong_bao_xoa_don_hang)
        imageClose.setOnClickListener { dialog.dismiss() }
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnConfirm.setOnClickListener {
            actionDone.invoke()
            dialog.dismiss()
        }
        parent.materialDialog = dialog
        dialog.show()
    }

    private fun startCountAnimation() {
        // Maps the stored currency symbol to a suffix for the total, so "đ" gives "VND" and "$"
        // gives "USD". Any other unit gives an empty suffix, which leaves a trailing space after
        // the number.
        val currencyUrlConvert = when {
            mPreferencesHelper.currencyUnit == "đ" -> {
                "VND"
            }
            mPreferencesHelper.currencyUnit == "$" -> {
                "USD"
            }
            else -> {
                ""
            }
        }
        // Counts up from 0 to the order total, and a null order or total makes it animate from 0
        // to 0.
        val animator = ValueAnimator.ofFloat(0f, (mPaymentData.order?.total?.toFloat() ?: 0f))
        // Declared var because the activity's handler picks 300 or 500 through one of the two
        // lambdas before the next line applies it.
        var duration = 500L
        parent.handlerMultiUIwh960({ duration = 300L }, { duration = 500L })
        animator.duration = duration
        animator.addUpdateListener {
            // Uses view? rather than requireView because update callbacks can still arrive after
            // the view is destroyed, when requireView would throw.
            view?.findViewById<TextView>(R.id.tvTotalLarge)?.text =
                "${(it.animatedValue as Float).numberFormat()} $currencyUrlConvert"
        }
        animator.start()
    }

}

/*
 * Shows one voucher's details inside the voucher settings screen and lets the user delete or print
 * it. The voucher arrives as a serialized object in the start bundle, is read in
 * createVariableStart, and its fields fill the views in createVariableNormal. The creator name
 * there is looked up in the session user list loaded in createVariableView. Deletion passes
 * through a confirmation dialog to the presenter, which answers through showUpdateData; on success
 * the fragment leaves and posts a DeleteVoucher bus event. Printing opens a two-item popup menu
 * whose positions choose label printing or cashier printing.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.detail

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_voucher_detail.*

import org.greenrobot.eventbus.EventBus

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.constants.Pos365Constants
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.UserVendorSession
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.ui.voucherV2.VoucherSettingV2Activity
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment
import vn.lordarel.cashierspos365.util.extension.convertDpToPixel

class VoucherSettingDetailV2Fragment : BaseFragment(), VoucherSettingDetailV2Contract.View {
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    @Inject
    lateinit var presenter: VoucherSettingDetailV2Presenter

    /**
     * Assigned only in createVariableStart; reading it before a successful assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mVoucherResult: VoucherResult
    private var listUser : List<UserVendorSession> = listOf()

    /**
     * Built on first access, which happens in createVariableView when its item listener is
     * attached, because building needs parent and resources.
     */
    private val printMenu: PowerMenu by lazy {
        createMenuPrint()
    }

    companion object {
        const val BUNDLE_OBJECT = "bundle_object"

        /**
         * Passed to setTextSize; the width below is in dp and converted to pixels in
         * createMenuPrint.
         */
        const val TEXT_SIZE_MENU_TIME = 18
        const val WIDTH_MENU_TIME_DEFAULT = 220

    }

    override fun createVariableStart(bundle: Bundle) {
        try {
            // If the bundle holds no VoucherResult under this key, the cast throws and the catch
            // leaves mVoucherResult unassigned.
            mVoucherResult = bundle.getSerializable(BUNDLE_OBJECT) as VoucherResult
        } catch (e: Exception) {
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must run before attachView, since presenter is an injected lateinit field.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_voucher_detail, container, false)
    }

    override fun createVariableView(view: View?, bundle: Bundle?) {
        // Of the two lambdas, only the second one sets the action bar title.
        parent.handlerMultiUIwh960({}, {
            parent.setTitleActionBar(getString(R.string.chi_tiet_voucher))
        })
        listUser = preferencesHelper.sessionSetting.users
        btnRemove.setOnClickListener({
            // When the activity reports no delete permission, a toast is shown and the dialog is
            // never opened.
            if (!parent.deletePermission) { // ko có quyền xoá
                parent.showToast(parent.getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            actionDeleteVoucher(mVoucherResult)

        })
        btnPrint.setOnClickListener({
            printMenu.showAsAnchorLeftBottom(it, 0, 10)
        })
        printMenu.setOnMenuItemClickListener(object : OnMenuItemClickListener<PowerMenuItem> {
            override fun onItemClick(position: Int, item: PowerMenuItem?) {
                // Positions follow the order items are added in createMenuPrint: 0 is the first
                // item and 1 the second, so reordering the items there swaps the actions.
                when (position) {
                    0 -> {
                        printTemp()
                    }
                    1 -> {
                        printCashier()
                    }
                }
            }


        })
    }

    private fun printCashier() {
        // Printing needs a voucher that is not expired and has a quantity above zero, for example
        // quantity 0 shows the out-of-stock dialog instead.
        if (!mVoucherResult.isExpired && mVoucherResult.quantity > 0) {
            // Renders the voucher into HTML with the voucher template, then hands that HTML to
            // printServ for the cashier print.
            val htmlValue = PrintService.getHtmlPrintVoucher(preferencesHelper, mVoucherResult, Pos365Constants.HTML_PRINT_VOUCHER)
            printServ.startActionPrintProvisional(baseActivity, htmlValue)
        } else {
            parent.showDialogBasic(resources.getString(R.string.rat_tiec)
                    , resources.getString(R.string.voucher_het_so_luong),
                    false, null, null,
                    getString(R.string.huy_bo), null, null, null)

        }
    }

    private fun printTemp() {
        if (!mVoucherResult.isExpired && mVoucherResult.quantity > 0) {
            // Unlike printCashier, the voucher goes to the presenter rather than being rendered to
            // HTML here.
            presenter.printTempVoucher(mVoucherResult)
        } else {
            parent.showDialogBasic(resources.getString(R.string.rat_tiec)
                    , resources.getString(R.string.voucher_het_so_luong),
                    false, null, null,
                    getString(R.string.huy_bo), null, null, null)

        }


    }

    override fun createVariableNormal(bundle: Bundle?) {

        tvCodeVoucherV2.text = mVoucherResult.code
        tvCreateDate.text = mVoucherResult.createdDateDisplay

        // Uses the first user whose id equals createdBy; with no match, including an empty
        // listUser, the text is "Admin".
        tvCreator.text = listUser.find {
            it.id == mVoucherResult.createdBy
        }?.name ?: "Admin"
        tv_Quantity.text = mVoucherResult.quantity.formatPriceTimeDescription()
        tvValueVoucherV2.text = mVoucherResult.value.formatPriceTimeDescription()
        // A null or empty expiry date shows the still-valid text instead of a date.
        if (mVoucherResult.expiryDate.isNullOrEmpty()) {
            tvExpiryDate.text = getString(R.string.con_hieu_luc)
        } else {
            tvExpiryDate.text = mVoucherResult.expiryDateDisplay
        }

        // Any currencyUnit other than "đ" yields USD, so "đ" gives VND and every other unit gives
        // USD.
        var currencyUnitSymboll = "VND"
        if (preferencesHelper.currencyUnit == "đ") {
            currencyUnitSymboll = "VND"
        } else {
            currencyUnitSymboll = "USD"
        }
        // Only an isPercent of exactly false shows the currency symbol; any other value shows "%".
        tvPromotionType.text = if (mVoucherResult.isPercent == false) currencyUnitSymboll else "%"
    }

    override fun createVariableReload(bundle: Bundle) {}
    /**
     * Casts the host activity, so hosting this fragment in any other activity throws
     * ClassCastException on access.
     */
    override val parent: VoucherSettingV2Activity
        get() = baseActivity as VoucherSettingV2Activity


    override fun actionDeleteVoucher(voucherResult: VoucherResult) {
        // The dialog is titled with the voucher code; its confirm callback asks the presenter to
        // delete, and the outcome returns through showUpdateData.
        parent.showDialogBasic(voucherResult.code
                , resources.getString(R.string.thong_bao_xoa_ma_khuyen_mai),
                false, resources.getString(R.string.co), {
            presenter.deleteTempVoucher(voucherResult)
        }, getString(R.string.huy_bo), null, null, null)

    }

    /**
     * On success, leaves through one of the two handlerMultiUIwh960 paths, then posts
     * DeleteVoucher so subscribers can refresh; on failure only a toast appears.
     */
    override fun showUpdateData(isSuccess: Boolean) {
        if (isSuccess) {
            parent.handlerMultiUIwh960({
                backToParentFragment()

            }, {
                parent.onBackPressed()
            })
            bus.post(BusEvent.DeleteVoucher())
        } else {
            parent.showToast(resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this destroyed view.
        presenter.detachView()
    }

    private fun createMenuPrint(): PowerMenu {
        // setAutoDismiss closes the menu after an item is clicked, and the 16 dp corner radius is
        // converted to pixels like the width.
        val dividerDrawable = ColorDrawable(ContextCompat.getColor(parent, R.color.mdtp_light_gray))
        return PowerMenu.Builder(parent)
                .addItem(PowerMenuItem(resources.getString(R.string.in_may_in_tem)))
                .addItem(PowerMenuItem(resources.getString(R.string.in_may_thu_ngan)))
                .setWidth(WIDTH_MENU_TIME_DEFAULT.convertDpToPixel(resources))
                .setTextSize(TEXT_SIZE_MENU_TIME)
                .setAnimation(MenuAnimation.SHOWUP_TOP_LEFT)
                .setMenuRadius(16f.convertDpToPixel(resources).toFloat()) // sets the corner radius.
                .setBackgroundAlpha(0f) // sets the background blend line(DIM effect).
                .setTextGravity(Gravity.CENTER)
                .setSelectedEffect(true)
                .setDivider(dividerDrawable)
                .setDividerHeight(1)
                .setAutoDismiss(true)
                .build()
    }
}

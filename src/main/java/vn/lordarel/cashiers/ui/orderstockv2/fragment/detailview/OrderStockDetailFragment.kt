/*
 * Shows one stock order's header, its paged product lines and delete, edit and print actions,
 * acting as the view half of an OrderStockDetailPresenter pair. The order arrives in the fragment
 * arguments and is kept in mOrderStockResult, which initData renders and which every button, the
 * delete dialog and each page request read. setLayout injects dependencies and attaches the
 * presenter before any view work, createVariableView draws the header and wires the buttons, and
 * createVariableNormal requests the first page. The presenter answers through the contract
 * callbacks, scrolling pulls later pages, and an EventBus ActionOrderStock event replaces the
 * order and reloads everything.
 */
package vn.lordarel.cashiers.ui.orderstockv2.fragment.detailview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_order_stock_detail_view.*
import kotlinx.android.synthetic.main.popup_delete_order_stock.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Account
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.orderstockv2.OrderStockActivity
import vn.lordarel.cashiers.ui.orderstockv2.adapter.OrderStockDetailViewAdapter
import vn.lordarel.cashiers.util.extension.formatPriceTimeDescription
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class OrderStockDetailFragment : BaseFragment(), OrderStockDetailContract.View, OnEndlessScrolling {

    private lateinit var listAccount: List<Account>
    @Inject
    lateinit var presenter: OrderStockDetailPresenter
    @Inject
    lateinit var adapter: OrderStockDetailViewAdapter
    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    private lateinit var mOrderStockResult: vn.lordarel.cashiers.data.model.OrderStockResult

    override fun createVariableStart(bundle: Bundle) {
        try {
            // Holds a copy() of the deserialized order rather than the argument object itself; a
            // missing or wrong-typed argument is only logged, leaving the lateinit field unset.
            mOrderStockResult = (bundle.getSerializable(BUNDLE_ORDER_STOCK_RESULT) as vn.lordarel.cashiers.data.model.OrderStockResult).copy()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come first, because presenter, adapter, bus and mPreferencesHelper are
        // lateinit and used from here on.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_order_stock_detail_view, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        setTitleActionBarByUi()
        // Must be assigned before initData, which reads listAccount to resolve the account name.
        listAccount = mPreferencesHelper.sessionSetting.accounts
        initData(mOrderStockResult)
        // The adapter is configured with the activity's cost-view permission before being
        // attached.
        recycleList.setAdapter(adapter.setAdapter(this.parent.getViewCostPermission()))
        recycleList.initLinearLayoutManager(0, false)
        recycleList.setOnEndlessScrolling(this)

        // A missing delete permission only shows a toast; otherwise the confirmation dialog
        // decides which delete call to make.
        btn_Delete.setOnClickListener {
            if (!this.parent.deletePermission) {
                this.parent.showToast(this.getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }
            showDialogDelete()
        }

        btn_Edit.setOnClickListener {
            if (!this@OrderStockDetailFragment.parent.readPermission) {
                // The flag is cleared only inside the first branch passed to handlerMultiUIwh960,
                // so a missing read permission blocks editing only when that branch runs before
                // the check below; an update permission is still required either way.
                var isPermissionRead = true
                this.parent.apply {
                    handlerMultiUIwh960({
                        this@OrderStockDetailFragment.parent.showToast(this@OrderStockDetailFragment.getString(R.string.thong_bao_khong_co_quyen_xem_hang_hoa), false, 4)
                        isPermissionRead = false
                    }, {

                    })
                }
                if (!isPermissionRead) { return@setOnClickListener }
            }

            if (!this@OrderStockDetailFragment.parent.updatePermission) {
                this@OrderStockDetailFragment.parent.showToast(this@OrderStockDetailFragment.getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
                return@setOnClickListener
            }

            this@OrderStockDetailFragment.parent.goToEditActivity(mOrderStockResult)
        }

        // Local toggle captured by the click lambda: each tap flips the print panel between shown
        // and gone, and the entrance animation restarts only on the showing tap.
        var isShowPrint = false
        btnPrint.setOnClickListener {
            isShowPrint =! isShowPrint
            layoutPrint.visibility = if (isShowPrint) View.VISIBLE else View.GONE
            layoutPrint.clearAnimation()
            if (isShowPrint) {
                layoutPrint.startAnimation(this.parent.animation)
            }
        }

        btn_PrintImportVoucher.setOnClickListener {
            // The template holds brace placeholders and a Body Table marker comment, and is passed
            // with the order and presenter.orderStockDetail, so printing uses whatever product
            // detail the presenter holds at tap time.
            val htmlPrint = PrintService.getHtmlPrintOrderStockImport(mPreferencesHelper, mOrderStockResult, presenter.orderStockDetail, """
                    <!DOCTYPE html>
<html>
<head>
    <title>Nhập hàng</title>
</head>
<body style="word-wrap: break-word;margin: auto;width: 76mm">
    <img width="100%" height="100%" src="{Logo_Full_Check}" title="LOGO cua hang">
    <div><small><b>{Ten_Cua_Hang}</b></small></div>
    <div><small>{Dia_Chi_Cua_Hang}</small></div>
    <div><small>{Dien_Thoai_Cua_Hang}</small></div>
    <div style="text-align: center;"><h1>Phiếu nhập hàng</h1></div>
    <div style="text-align: center;">{Ma_Chung_Tu} ({Ngay_Giao_Dich})</div>
    <div><b>Nhà cung cấp</b> : {Nha_cung_cap}</div>
    <div>Địa chỉ : {Dia_chi_nha_cung_cap}</div>
    <div>Điện thoại : {Dien_thoai_nha_cung_cap}</div>
    <table width="100%" border="1" style="border-collapse: collapse;">
        <tr>
            <th>STT</th>
            <th>Mã hàng</th>
            <th>Tên hàng hóa</th>
            <th>Số lượng</th>
            <th>Giá nhập</th>
            <th>Thành tiền</th>
        </tr>
        <!--Body Table-->
    </table>
    <div style="text-align: right;"><b>Cộng tiền hàng: {Tong_Truoc_Chiet_Khau}<b></div>
    <div style="text-align: right;"><b>Chiết khấu hóa đơn: {Chiet_Khau}<b></div>
    <div style="text-align: right;"><b>Tổng cộng: {Tong_Cong}</b></div>
    <div style="text-align: right;"><strong>Đã trả: </strong> {Da_tra} <strong>Còn lại: </strong>{Du_no}</div>
    <table width="100%">
        <tr>
            <th>Nhà cung cấp</th>
            <th>Đại diện công ty</th>
        </tr>
        <tr>
            <td></td>
            <td></td>
        </tr>
        <tr>
            <td></td>
            <td></td>
        </tr>
    </table>
    <br>
    <br>
    <div style="text-align: center;">----shopmate----</div>
    <br>
    <br>
    <br>
</body>
</html>
                """)
            printServ.startActionPrintProvisional(this.parent, htmlPrint)
        }

        btn_PrintReceiptVoucher.setOnClickListener {
            // Same flow as the import voucher, but this template has ordered and received quantity
            // and note columns, no money totals, and four signature columns.
            val htmlPrint = PrintService.getHtmlPrintOrderStockReceipt(mPreferencesHelper, mOrderStockResult, presenter.orderStockDetail, """
                    <!DOCTYPE html>
<html>
<head>
    <title>Nhận hàng</title>
</head>
<body style="word-wrap: break-word;margin: auto;width: 76mm">
    <img width="100%" height="100%" src="{Logo_Full_Check}" title="LOGO cua hang">
    <div><small><b>{Ten_Cua_Hang}</b></small></div>
    <div><small>{Dia_Chi_Cua_Hang}</small></div>
    <div><small>{Dien_Thoai_Cua_Hang}</small></div>
    <div style="text-align: center;"><h1>Phiếu nhận hàng</h1></div>
    <div style="text-align: center;">{Ma_Chung_Tu} ({Ngay_Giao_Dich})</div>
    <div><b>Nhà cung cấp</b>: {Nha_cung_cap}</div>
    <div>Địa chỉ : {Dia_chi_nha_cung_cap}</div>
    <div>Điện thoại : {Dien_thoai_nha_cung_cap}</div>
    <table width="100%" border="1" style="border-collapse: collapse;">
        <tr>
            <th>STT</th>
            <th>Mã hàng</th>
            <th>Tên hàng hóa</th>
            <th>Số lượng đặt</th>
            <th>Số lượng nhận</th>
            <th>Ghi chú</th>
        </tr>
        <!--Body Table-->
    </table>
    <table width="100%">
        <tr>
            <th>Nhà cung cấp</th>
            <th>Đại diện công ty</th>
            <th>An ninh/ bảo vệ</th>
            <th>Đại diện ngành hàng</th>
        </tr>
        <tr>
            <td></td>
            <td></td>
            <td></td>
            <td></td>
        </tr>
        <tr>
            <td></td>
            <td></td>
            <td></td>
            <td></td>
        </tr>
    </table>
    <br>
    <br>
    <div style="text-align: center;">----shopmate----</div>
    <br>
    <br>
    <br>
</body>
</html>
                """)
            printServ.startActionPrintProvisional(this.parent, htmlPrint)
        }
    }

    /**
     * Redraws only the header views; the product list and counts come separately through
     * showProductList and updateCount.
     */
    private fun initData(orderStockResult: vn.lordarel.cashiers.data.model.OrderStockResult) {
        tv_Code.text = orderStockResult.code
        orderStockResult.status.apply {
            // Only statuses 1, 2 and 3 restyle the badge; any other value leaves its text and
            // colours as they were. Status 3 also relabels the delete button with R.string.xoa,
            // matching showDialogDelete, which deletes status 3 orders completely.
            when(this) {
                1-> {
                    tv_Status.text = getString(R.string.trang_thai_dang_xu_ly)
                    tv_Status.setBackgroundResource(R.drawable.bg_btn_tangerine_light_radius_16dp)
                    tv_Status.setTextColor(tv_Status.resources.getColor(R.color.tangerine))
                }
                2-> {
                    tv_Status.text = getString(R.string.trang_thai_hoan_thanh)
                    tv_Status.setBackgroundResource(R.drawable.bg_light_shamrock_green_radius_16dp)
                    tv_Status.setTextColor(tv_Status.resources.getColor(R.color.shamrock_green))
                }
                3-> {
                    tv_Status.text = getString(R.string.trang_thai_loai_bo)
                    tv_Status.setBackgroundResource(R.drawable.bg_pink_light_radius_16dp)
                    tv_Status.setTextColor(tv_Status.resources.getColor(R.color.pinkish_red))
                    btn_Delete.text = getString(R.string.xoa)
                }
            }
        }
        tv_CreateDate.text = orderStockResult.createdDateDisplay
        // An empty date string clears the field instead of showing its display form.
        tv_DocumentDate.text = if (orderStockResult.documentDate != "") {
            orderStockResult.documentDateDisplay
        } else {
            null
        }
        tv_DeliveryDate.text = if (orderStockResult.deliveryDate != "") {
            orderStockResult.deliveryDateDisplay
        } else {
            null
        }
        tv_Description.text = orderStockResult.description

        tv_TotalProvisional.text = orderStockResult.totalProvisional.formatPriceTimeDescription()
        tv_DiscountValue.text = orderStockResult.discount.formatPriceTimeDescription()
        tv_VATValue.text = orderStockResult.vAT.formatPriceTimeDescription()
        tv_Total.text = orderStockResult.total.formatPriceTimeDescription()
        tv_TotalPayment.text = orderStockResult.totalPayment.formatPriceTimeDescription()
        // The account is matched by id; when no account matches or its name is null, the label
        // falls back to R.string.tien_mat.
        listAccount.firstOrNull { account ->
            account.id == orderStockResult.accountId
        }.let { mAccount ->
            val name = mAccount?.name
            tv_Account.text = if (name != null && mAccount != null) {
                name
            } else {
                getString(R.string.tien_mat)
            }
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The first page is requested from offset 0 with isFirst set only when there is no saved
        // state.
        if (savedInstanceState == null) {
            presenter.getOrderStockDetail(mOrderStockResult, 0, true)
        }

        // The isRegistered guard avoids EventBus rejecting a second registration of the same
        // subscriber.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
    }

    override fun showProductList(listProduct: List<OrderStockListDetailResult>, isFirst: Boolean) {
        // A first page replaces the adapter's list; later pages are appended after it.
        if (isFirst) {
            adapter.setList(listProduct.toMutableList())
        } else {
            adapter.loadMoreItem(listProduct)
        }
    }

    override fun showLoadingProgress(isShow: Boolean) {
        // The safe call skips the update when the synthetic view lookup yields null.
        progressLoading?.visibility = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun updateUiByResult(isEmpty: Boolean) {
        imageDataNotResult?.visibility = if (isEmpty) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun updateCount(productCount: Int, quantity: Double) {
        // Counts 1 to 9 get a leading zero, so 5 shows as 05, while 0 and 12 go through
        // formatPriceTimeDescription.
        val count = if (1 > productCount || 9 < productCount) {
            productCount.formatPriceTimeDescription()
        } else {
            "0$productCount"
        }

        tvProductList.text = "${getString(R.string.danh_sach_hang_hoa)} ($count)"
        tv_TotalQuantity.text = quantity.formatPriceTimeDescription()
    }

    /**
     * Casts on every access, so hosting this fragment in any activity other than
     * OrderStockActivity throws ClassCastException.
     */
    override val parent: OrderStockActivity
            get() = baseActivity as OrderStockActivity

    override fun setTitleActionBarByUi() {
        // Of the two branches, one just shows the in-layout title and the other sets the activity
        // action bar title and hides it.
        this.parent.handlerMultiUIwh960({
            tvTitle.visibility = View.VISIBLE
        }, {
            this.parent.setTitleActionBar(getString(R.string.chi_tiet_nhap_hang))
            tvTitle.visibility = View.GONE
        })
    }

    private fun showDialogDelete() {
        // The dialog is registered with the activity through setMaterialDialog before it is shown.
        var dialog = MaterialDialog(parent).customView(R.layout.popup_delete_order_stock, noVerticalPadding = true).cornerRadius(16.0f)
        dialog.imgClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.btnConfirm.setOnClickListener {
            // Status 3 orders are deleted completely; any other status takes the regular delete
            // call. Either way the dialog closes right after the request is made.
            if (mOrderStockResult.status == 3){
                presenter.deleteCompletelyOrderStock(mOrderStockResult.id)
            }else
                presenter.deleteOrderStock(mOrderStockResult.id)
            dialog.dismiss()
        }
        this.parent.setMaterialDialog(dialog)
        dialog.show()
    }

    /**
     * Example: with 40 items loaded and no LoadMore row at the end, a LoadMore row is appended and
     * offset 40 is requested; with 35 items, or while a LoadMore row is already last, nothing is
     * requested, which also prevents duplicate requests during a pending load.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val item = adapter.itemCount
        // Only a full page of 20 items can be followed by another page
        if (adapter.list[item - 1] !is LoadMore && totalItemsCount % 20 == 0) {
            adapter.insertItem(item, LoadMore())
            presenter.getOrderStockDetail(mOrderStockResult, totalItemsCount, false)
        }
    }

    override fun resetEndless() {
        // Empties the adapter entirely, including any trailing LoadMore row.
        adapter.clearAll()
    }

    override fun onDestroy() {
        // Detaching and unregistering here stops presenter callbacks and bus events from reaching
        // a destroyed fragment.
        super.onDestroy()
        presenter.detachView()
        bus.unregister(this)
    }

    override fun actionDeleteCompletely() {
        // Posts ActionReload so other bus subscribers can refresh, then leaves this screen through
        // one of the two navigation branches.
        parent.showToast(R.string.xoa_du_lieu_thanh_cong, false, 2)
        bus.post(vn.lordarel.cashiers.data.BusEvent.ActionReload())
        this.parent.handlerMultiUIwh960({
            backToParentFragment()
        }, {
            this.parent.onBackPressed()
        })
    }

    /**
     * Runs on the main thread because it touches views: it swaps in the event's order, redraws the
     * header and reloads products from offset 0 as a first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateOrderStockResult(event: vn.lordarel.cashiers.data.BusEvent.ActionOrderStock) {
        mOrderStockResult = event.orderStockResult
        initData(mOrderStockResult)
        presenter.getOrderStockDetail(event.orderStockResult, 0, true)
    }

    companion object {
        /**
         * Argument key under which createVariableStart expects the serialized order.
         */
        const val BUNDLE_ORDER_STOCK_RESULT = "bundle_order_stock_result"
    }

    override fun createVariableReload(bundle: Bundle) {
    }
}

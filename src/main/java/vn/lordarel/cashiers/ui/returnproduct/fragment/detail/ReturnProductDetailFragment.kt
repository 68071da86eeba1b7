/*
 * Shows one return-product record, with its header fields and status taken from a serialized
 * ResultReturnProduct in the arguments bundle, and pages its line items into a RecyclerView
 * through ReturnProductDetailPresenter. createVariableStart has to run before createVariableNormal
 * and createVariableView, because both read the lateinit record. setLayout injects dependencies
 * and attaches the presenter. The first creation then starts loading from offset 0 and registers
 * on the EventBus. The presenter answers through the View contract to fill or extend the list,
 * toggle the progress and empty-state views, show the total and report a deletion.
 * mResultReturnProduct is shared state: it mirrors the loaded line items, is handed to printing
 * and editing, and is replaced when an ActionReturnProduct event arrives.
 */
package vn.lordarel.cashiers.ui.returnproduct.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.data.model.ResultReturnProductDetail
import vn.lordarel.cashiers.data.model.ReturnProductDetail
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.returnproduct.ReturnProductActivity
import vn.lordarel.cashiers.ui.returnproduct.adapter.ReturnProductDetailAdapter
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * Implements the contract View so the presenter can push results here, and OnEndlessScrolling so
 * the recycler can ask for further pages.
 */
class ReturnProductDetailFragment: BaseFragment(),ReturnProductDetailContract.View, OnEndlessScrolling {

    override fun createVariableReload(bundle: Bundle) {

    }

    /**
     * Injected in setLayout, attached there and detached in onDestroy.
     */
    @Inject
    lateinit var presenter: ReturnProductDetailPresenter

    /**
     * Registered only when the fragment is created fresh, and unregistered in onDestroy.
     */
    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var adapter: ReturnProductDetailAdapter

    @Inject
    lateinit var mPreferencesHelper : PreferencesHelper

    /**
     * Set from the arguments bundle or from a bus event; its returnDetails is kept in step with
     * the adapter so that print and edit see every loaded line item.
     */
    private lateinit var mResultReturnProduct: ResultReturnProduct

        override fun createVariableStart(bundle: Bundle) {
            try {
                // A missing key or a value of another type is caught and ignored here.
                mResultReturnProduct = bundle.getSerializable(BUNDLE_RESULT_PRODUCT_DETAIL) as ResultReturnProduct
            } catch (ex: Exception) {
            }
        }
        override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // Injection must come before attachView, because presenter is a lateinit filled by the
            // component.
            baseActivity.activityComponent.inject(this)
            presenter.attachView(this)
            val view =  inflater.inflate(R.layout.fragment_return_product_detail, container, false)
            return  view
        }

        override fun createVariableNormal(savedInstanceState: Bundle?) {
            // On a restored state neither the first page load nor the bus registration happens
            // here.
            if ((savedInstanceState == null)) {
                // Clears adapter items and endless-scroll state so the offset-0 request starts
                // from an empty list.
                resetEndless()
                presenter.getListReturnProductDetail(mResultReturnProduct,0,true)
                // The check avoids a second register call, which EventBus rejects with an
                // exception for a subscriber that is already registered.
                if(!bus.isRegistered(this)) {
                    bus.register(this)
                }
            }
        }

        /**
         * A first page replaces both the adapter list and the record's returnDetails; later pages
         * append to both, so for example 10 then 10 more leaves 20 in each.
         */
        override fun showReturnProductDetail(returnProductDetail: ReturnProductDetail, isFirst: Boolean) {
            if(isFirst){
                adapter.setList(returnProductDetail.results.toMutableList())
                mResultReturnProduct.returnDetails = returnProductDetail.results.toMutableList()
            }
            else{
                adapter.loadMoreItem(returnProductDetail.results.toMutableList())
                mResultReturnProduct.returnDetails.addAll(returnProductDetail.results.toMutableList())
            }
        }

        override fun displayProgress(isDisplay: Boolean) {
            requireView().findViewById<BaseCircleProgress>(R.id.progressLoading).visibility =
                if (isDisplay) View.VISIBLE else View.GONE
        }

        override fun updateUiByResult(isNotResult: Boolean) {
            requireView().findViewById<ImageView>(R.id.imageDataNotResult).visibility =
                if (isNotResult) View.VISIBLE else View.GONE
        }

        override fun createVariableView(mChildView: View?, savedInstanceState: Bundle?) {

            // The first lambda shows the in-fragment title; the second hides it and puts
            // chi_tiet_tra_hang in the action bar instead.
            parent.handlerMultiUIwh960({
                requireView().findViewById<TextView>(R.id.tvTitleReturnProduct).visibility = View.VISIBLE
                }, {
                    requireView().findViewById<TextView>(R.id.tvTitleReturnProduct).visibility = View.GONE
                    parent.setTitleActionBar(activity!!.getString(R.string.chi_tiet_tra_hang))
            })

            initData(mResultReturnProduct)

            requireView().findViewById<BaseRecycleView>(R.id.recycleList).adapter = adapter.listener()
            requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(0, false)
            requireView().findViewById<BaseRecycleView>(R.id.recycleList).setOnEndlessScrolling(this)

            requireView().findViewById<ImageButton>(R.id.btnPrint).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The template's brace placeholders and the Body Table marker are passed with
                    // the preferences, the record and presenter.resultProductDetail to
                    // PrintService, whose returned HTML is sent to printing.
                    val htmlTemplatePrint = PrintService.getHtmlPrintReturnProduct(mPreferencesHelper,mResultReturnProduct,presenter.resultProductDetail,"""
                    <!DOCTYPE html>
<html>
<head>
    <title>Trả hàng</title>
</head>
<body style="word-wrap: break-word;margin: auto;width: 76mm">
    <img width="100%" height="100%" src="{Logo_Full_Check}" title="LOGO cua hang">
    <div><small><b>{Ten_Cua_Hang}</b></small></div>
    <div><small>{Dia_Chi_Cua_Hang}</small></div>
    <div><small>{Dien_Thoai_Cua_Hang}</small></div>
    <div style="text-align: center;"><h1>Phiếu trả hàng</h1></div>
    <div><b>Khách hàng</b> : {Ten_Khach_Hang}</div>
    <div>Địa chỉ : {Dia_Chi_Khach_Hang}</div>
    <div>Người nhận : Admin</div>
    <div>Ngày trả : {Ngay_Giao_Dich}</div>
    <div>Ghi chú : {Ghi_Chu}</div>
    <table width="100%" border="1" style="border-collapse: collapse;">
        <tr>
            <th>STT</th>
            <th>Mã hàng</th>
            <th>Tên hàng hóa</th>
            <th>Số lượng</th>
            <th>Giá bán</th>
            <th>Thành tiền</th>
        </tr>
        <!--Body Table-->
    </table>
    <div style="text-align: right;"><b>Cộng tiền hàng: {Tong_Truoc_Chiet_Khau}<b></div>
    <div style="text-align: right;"><b>Chiết khấu hóa đơn: {Chiet_Khau}<b></div>
    <div style="text-align: right;"><b>Tổng cộng: {Tong_Cong}</b></div>
    <div style="text-align: right;"><strong>Tiền khách trả: </strong> {Da_tra}</div>
    <br>
    <br>
    <div style="text-align: center;">----pos365----</div>
    <br>
    <br>
    <br>
</body>
</html>
                """)
                    printServ.startActionPrintProvisional(parent, htmlTemplatePrint)
                }
            })
            requireView().findViewById<Button>(R.id.btnDelete).setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    // Delete needs deletePermission; without it a toast is shown and no dialog
                    // opens.
                    if(!parent.deletePermission){
                        parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung),isErr = false, toastType = 4)
                        return
                    }
                    showDialogDelete()
                }
            })
            requireView().findViewById<Button>(R.id.btnEdit).setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    // Missing readPermission blocks the edit only when handlerMultiUIwh960 runs
                    // its first lambda. The empty second lambda leaves isReadPermission true, so
                    // flow continues to the update check. The check below relies on the lambda
                    // having run before it.
                    if(!parent.readPermission){
                        var isReadPermission = true
                        parent.handlerMultiUIwh960({
                            parent.showToast(getString(R.string.thong_bao_khong_co_quyen_xem_hang_hoa),isErr = false, toastType = 4)
                            isReadPermission = false
                        },{

                        })
                        if(!isReadPermission){
                            return
                        }
                    }
                    // updatePermission is required as well; the edit activity then receives the
                    // record, including every line item loaded so far.
                    if(!parent.updatePermission){
                        parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung),isErr = false, toastType = 4)
                        return
                    }
                    parent.goToReturnProductEditActivity(mResultReturnProduct)
                }
            })
        }

        /**
         * Binds header fields from the given record; it is also called with a new record from the
         * bus event.
         */
        private fun initData(resultReturnProduct: ResultReturnProduct){
            requireView().findViewById<TextView>(R.id.tvCode).text = resultReturnProduct.code
            requireView().findViewById<TextView>(R.id.tvCreateDate).text = resultReturnProduct.createdDate.convertTimeZoneToString()
            requireView().findViewById<TextView>(R.id.tvDateReturn).text = resultReturnProduct.returnDate.convertTimeZoneToString()
            // An empty description hides the whole note container rather than showing a blank
            // note.
            if(resultReturnProduct.description.length > 0){
                requireView().findViewById<TextView>(R.id.tvNote).text =  resultReturnProduct.description
            }
            else{
                requireView().findViewById<ConstraintLayout>(R.id.container_Note).visibility = View.GONE
            }

            // Status 0 and 2 share trang_thai_hoan_thanh in shamrock_green, 1 uses
            // trang_thai_dang_xu_ly in tangerine, and 3 uses trang_thai_loai_bo in pinkish_red and
            // relabels btnDelete as xoa; any other value leaves the status views unchanged.
            when(resultReturnProduct.status){
                0 -> {
                    requireView().findViewById<TextView>(R.id.tvStatus).text = getString(R.string.trang_thai_hoan_thanh)
                    requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.shamrock_green))
                }
                1 -> {
                    requireView().findViewById<TextView>(R.id.tvStatus).text = getString(R.string.trang_thai_dang_xu_ly)
                    requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.tangerine))
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.tvStatus).text = getString(R.string.trang_thai_hoan_thanh)
                    requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.shamrock_green))
                }
                3 -> {
                    requireView().findViewById<TextView>(R.id.tvStatus).text = getString(R.string.trang_thai_loai_bo)
                    requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(resources.getColor(R.color.pinkish_red))
                    requireView().findViewById<Button>(R.id.btnDelete).text = getString(R.string.xoa)
                }
            }
        }

        /**
         * A trailing LoadMore item means a request is already pending, so no second one is sent.
         * With 10 detail rows, 10 % 10 == 0, so a LoadMore item is inserted at index 10 and the
         * next page is requested. With 7 rows, 7 % 10 != 0, so paging stops.
         */
        override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
            val sizeList = adapter.itemCount
            if(adapter.list[sizeList - 1] !is LoadMore){
                val mList = adapter.list.filterIsInstance<ResultReturnProductDetail>()
                // a full page of 10 items means more may follow
                if(mList.size % 10 == 0){
                    adapter.insertItem(sizeList,LoadMore())
                    // totalItemsCount is passed as the offset, with isFirst false so the results
                    // are appended.
                    presenter.getListReturnProductDetail(mResultReturnProduct,totalItemsCount,false)
                }
            }
        }

        /**
         * Used before a fresh load so old items and scroll-page counters do not mix with the new
         * list.
         */
        override fun resetEndless() {
            adapter.clearAll()
            requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()
        }

        override fun getParent(): ReturnProductActivity {
            return activity as ReturnProductActivity
        }

        /**
         * Posts ActionReload so other subscribers refresh, then leaves the screen by the branch
         * handlerMultiUIwh960 picks: backToParentFragment or onBackPressed.
         */
        override fun actionDeleteCompletely() {
            parent.showToast(R.string.xoa_du_lieu_thanh_cong,isErr = false, toastType = 2)
            bus.post(BusEvent.ActionReload())
            parent.handlerMultiUIwh960({
                    backToParentFragment()
            },{
                parent.onBackPressed()
            })
        }

        override fun showTotalItem(total : Int){
            // Pads single digits only: 5 becomes "05", 12 stays "12", and -1 stays "-1", since it
            // is outside 0..9.
            val numberSum = (if (total in 0..9) "0$total" else total.toString())
            requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.danh_sach_tra_hang)+" ($numberSum) "
        }

        /**
         * Detaches the presenter and leaves the bus, so later callbacks and events no longer reach
         * this fragment.
         */
        override fun onDestroy() {
            super.onDestroy()
            presenter.detachView()
            bus.unregister(this)
        }

    /**
     * Close and cancel only dismiss the dialog; confirm picks the action by status.
     */
    private fun showDialogDelete(){
        val  dialogDelete = MaterialDialog(parent)
            .customView(R.layout.popup_delete_return_product,noVerticalPadding = true)
            .cornerRadius(16f)
        dialogDelete.findViewById<ImageView>(R.id.imgClose).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                dialogDelete.dismiss()
            }
        })
        dialogDelete.findViewById<Button>(R.id.btnCancel).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                dialogDelete.dismiss()
            }
        })
        dialogDelete.findViewById<Button>(R.id.btnConfirm).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Status 3 goes to deleteReturnProduct and every other status goes to
                // cancelReturnProduct. A false callback result shows an error toast. The dialog is
                // dismissed at once, without waiting for the callback.
                if(mResultReturnProduct.status == 3){
                    presenter.deleteReturnProduct(mResultReturnProduct) {
                        if (!it) {
                            parent.showToast(getString(R.string.thong_bao_loi_cap_nhat_vui_long_cho),isErr = false, toastType = 1)
                        }
                    }
                }
                else{
                    presenter.cancelReturnProduct(mResultReturnProduct) {
                        if (!it) {
                            parent.showToast(getString(R.string.thong_bao_loi_cap_nhat_vui_long_cho),isErr = false, toastType = 1)
                        }
                    }
                }
                dialogDelete.dismiss()
            }
        })
        // Hands the dialog to the activity before it is shown.
        parent.setMaterialDialog(dialogDelete)
        dialogDelete.show()
    }

    /**
     * MAIN thread mode keeps the view updates on the UI thread. The new record replaces the
     * current one, the header is rebound, and line items reload from offset 0 with isFirst true,
     * so the list is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun update(event: BusEvent.ActionReturnProduct) {
        mResultReturnProduct = event.returnProductResult
        initData(event.returnProductResult)
        presenter.getListReturnProductDetail(event.returnProductResult, 0, true)
    }

    companion object{
        /**
         * Key under which the serialized ResultReturnProduct must be placed in the fragment's
         * arguments.
         */
        const val BUNDLE_RESULT_PRODUCT_DETAIL = "bundle_result_product_detail"
    }
}

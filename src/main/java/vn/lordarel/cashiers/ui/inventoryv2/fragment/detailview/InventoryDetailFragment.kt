/*
 * Shows one InventoryResult record: its header fields, a paged list of its detail rows, and edit
 * and delete actions that depend on the host activity's permission flags. The record arrives in
 * the argument bundle in createVariableStart, and createVariableView and createVariableNormal both
 * read it, so they rely on that step having set it. The presenter is injected and attached in
 * setLayout, and it reports back through showInventoryDetail, displayProgress, updateUiByResult
 * and actionDeleteCompletely. ActionReloadInventory events on the EventBus replace the record,
 * redraw the header and reload the list from offset 0.
 */
package vn.lordarel.cashiers.ui.inventoryv2.fragment.detailview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.inventoryv2.InventoryActivity
import vn.lordarel.cashiers.ui.inventoryv2.adapter.InventoryDetailViewAdapter
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class InventoryDetailFragment : BaseFragment(), InventoryDetailContract.View , OnEndlessScrolling{

    @Inject
    lateinit var adapter : InventoryDetailViewAdapter

    private lateinit var inventoryResult: InventoryResult

    @Inject
    lateinit var presenter: InventoryDetailPresenter

    @Inject
    lateinit var bus: EventBus

    override fun createVariableStart(bundle: Bundle) {
        try {
            // copy() gives this fragment its own instance of the data class. If the entry is
            // missing or has another type, the exception is only logged, and inventoryResult stays
            // uninitialized.
            inventoryResult = (bundle.getSerializable(BUNDLE_INVENTORY_DETAIL) as InventoryResult).copy()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun createVariableReload(bundle: Bundle) {

    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to come first: presenter is a lateinit field and is used on the next line.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_inventory_detail_view, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        setTitleActionBarByUi()
        initData(inventoryResult)

        requireView().findViewById<BaseRecycleView>(R.id.recycleList).adapter =
                adapter.setAdapter()

        requireView().findViewById<BaseRecycleView>(R.id.recycleList).initLinearLayoutManager(
            0, false
        )
        // This fragment is the scroll listener, so the list calls loadNextPage and resetEndless on
        // it.
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).setOnEndlessScrolling(this)

        requireView().findViewById<Button>(R.id.btnDelete).setOnClickListener {
            if (!parent.deletePermission) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
            } else {
                showDialogDelete()
            }

        }
        requireView().findViewById<Button>(R.id.btnEdit).setOnClickListener {
            // The flag can only become false if handlerMultiUIwh960 runs its first lambda before
            // the check below. Otherwise the click falls through to the update-permission check.
            var isPermissionRead = true
            if (!parent.readPermission) {
                parent.handlerMultiUIwh960({
                    parent.showToast(getString(R.string.thong_bao_khong_co_quyen_xem_hang_hoa), false, 4)
                    isPermissionRead = false
                }, {})
                if (!isPermissionRead) {
                    return@setOnClickListener
                }
            }
            if (!parent.updatePermission) {
                parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
            } else {
                parent.goToEditActivity(inventoryResult)
            }

        }
    }

    private fun initData(inventoryResult: InventoryResult) {
        requireView().findViewById<TextView>(R.id.tvCode).text = inventoryResult.code
        // Status 1 and 2 keep Edit visible. Status 3 hides Edit and relabels Delete, and the
        // delete dialog also treats status 3 as a complete removal. Any other value leaves the
        // status text, colour and buttons as the layout set them.
        when (inventoryResult.status) {
            1 -> { //DangXuLi
                requireView().findViewById<TextView>(R.id.tvStatus).text = getString(R.string.trang_thai_dang_xu_ly)
                requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(
                        resources.getColor(
                                R.color.tangerine
                        )
                )
                requireView().findViewById<Button>(R.id.btnEdit).visibility = View.VISIBLE
            }
            2 ->{ //DaXacNhan
                requireView().findViewById<TextView>(R.id.tvStatus).text = getString(R.string.trang_thai_hoan_thanh)
                requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(
                        resources.getColor(
                                R.color.shamrock_green
                        )
                )
                requireView().findViewById<Button>(R.id.btnEdit).visibility = View.VISIBLE
            }
            3 -> { //DaXoa
                requireView().findViewById<TextView>(R.id.tvStatus).text = getString(R.string.trang_thai_loai_bo)
                requireView().findViewById<TextView>(R.id.tvStatus).setTextColor(
                        resources.getColor(
                                R.color.pinkish_red
                        )
                )
                requireView().findViewById<Button>(R.id.btnEdit).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnDelete).text = getString(R.string.xoa)
            }
        }
        requireView().findViewById<TextView>(R.id.tvCreateDate).text = inventoryResult.createdDateDisplay
        // An empty adjustmentDate means no balance date yet, so the in-progress label with "..."
        // is shown instead of the formatted date.
        requireView().findViewById<TextView>(R.id.tvBalanceDate).text =
                if (inventoryResult.adjustmentDate != "") inventoryResult.adjustmentDateDisplay else getString(R.string.trang_thai_dang_xu_ly) + "..."
        requireView().findViewById<TextView>(R.id.tvNote).text = inventoryResult.description
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // The first page, at offset 0 with isFirst true, is requested only when there is no saved
        // state. The isRegistered check stops a repeat call from registering the fragment twice.
        savedInstanceState ?: presenter.loadInventoryDetail(inventoryResult , 0 , true)
        if(!bus.isRegistered(this)){
            bus.register(this)
        }
    }

    /**
     * isFirst replaces the adapter's whole list, and later pages are appended to it.
     */
    override fun showInventoryDetail(list: List<InventoryDetailResult>, isFirst : Boolean) {
        if(isFirst){
            adapter.setList(list.toMutableList())
        }else{
            adapter.loadMoreItem(list)
        }
    }

    override fun displayProgress(isDisplay: Boolean) {
        requireView().findViewById<BaseCircleProgress>(R.id.progressLoading)?.visibility =
            if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun updateUiByResult(isNotResult : Boolean){
        requireView().findViewById<ImageView>(R.id.imageDataNotResult)?.visibility =
            if (isNotResult) View.VISIBLE else View.GONE
    }

    override val parent: InventoryActivity
        get() = baseActivity as InventoryActivity

    override fun setTitleActionBarByUi() {
        parent.handlerMultiUIwh960 ({},{
            parent.setTitleActionBar(getString(R.string.chi_tiet_kiem_ke))
        })
    }

    /**
     * A request goes out only if no LoadMore placeholder is already at the end and the loaded
     * count is a multiple of 20. For example, 20 rows gives 20 % 20 == 0, so a placeholder is
     * added and the next page is asked for at offset 20. With 35 rows, 35 % 20 = 15, so no further
     * request is made. The placeholder check keeps a second request from starting while one is
     * still pending.
     */
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val itemCount : Int = adapter.itemCount
        if(adapter.list[itemCount - 1] !is LoadMore && totalItemsCount % 20 == 0){
            adapter.insertItem(itemCount, LoadMore())
            presenter.loadInventoryDetail(inventoryResult , totalItemsCount , false)
        }
    }

    /**
     * The adapter and the scroll listener's paging state are cleared together, so the next load
     * starts again from the first page.
     */
    override fun resetEndless() {
        adapter.clearAll()
        requireView().findViewById<BaseRecycleView>(R.id.recycleList).resetEndlessScrolling()
    }

    /**
     * This pairs with attachView in setLayout and register in createVariableNormal.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        bus.unregister(this)
    }

    private fun showDialogDelete() {
        val dialog : MaterialDialog = MaterialDialog(parent).customView(R.layout.popup_delete_inventory, noVerticalPadding = true)
                .cornerRadius(16f)

        dialog.findViewById<ImageView>(R.id.imgClose).setOnClickListener{
            dialog.dismiss()
        }

        dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener{
            dialog.dismiss()
        }

        // A record already in status 3 is passed to deleteInventoryCompletely, and any other
        // record goes to deleteInventory. In both cases the dialog closes right after the call.
        dialog.findViewById<Button>(R.id.btnConfirm).setOnClickListener{
            if(inventoryResult.status == 3){
                presenter.deleteInventoryCompletely(inventoryResult)
            }else{
                presenter.deleteInventory(inventoryResult = inventoryResult)
            }
            dialog.dismiss()
        }

        parent.setMaterialDialog(dialog)

        dialog.show()
    }

    /**
     * The posted event reaches every registered subscriber. That includes this fragment, so its
     * updateInventoryResult also runs before the fragment navigates back. Which way back is taken
     * depends on which lambda handlerMultiUIwh960 runs.
     */
    override fun actionDeleteCompletely() {
        parent.showToast(R.string.xoa_du_lieu_thanh_cong, false, 2)
        bus.post(BusEvent.ActionReloadInventory(inventoryResult))
        parent.handlerMultiUIwh960({
            backToParentFragment()
        },{
            parent.onBackPressed()
        })

    }

    /**
     * MAIN delivery keeps the view updates below on the main thread. The incoming record replaces
     * the stored one, so later edits and deletes use the updated data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInventoryResult(event: BusEvent.ActionReloadInventory){
        inventoryResult = event.inventoryResult
        initData(event.inventoryResult)
        presenter.loadInventoryDetail(event.inventoryResult , 0 , true)
    }

    companion object{
        /**
         * This key must match the one used to put the InventoryResult into the fragment's
         * arguments.
         */
        const val BUNDLE_INVENTORY_DETAIL = "bundle_inventory_detail"
    }
}

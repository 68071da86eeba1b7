/*
 * Shows the detail lines of one inventory record. It reads an InventoryResult from the arguments
 * bundle, gets its adapter and presenter by injection, and asks the presenter to load the lines,
 * which come back through showInventoryDetail and the display callbacks. A record with id > 0
 * counts as usable; otherwise the code falls back to presenter.inventoryResult. Swipe refresh
 * reloads the list, and the update and delete buttons forward to InventoryActivity. The view is
 * attached in setLayout and detached in onDestroy.
 */
package vn.lordarel.cashiers.ui.inventory.fragment.InventoryDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_inventory_detail.*

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.inventory.InventoryActivity
import vn.lordarel.cashiers.ui.inventory.adapter.InventoryDetailAdapter
import vn.lordarel.cashiers.ui.inventory.fragment.InventoryList.InventoryDetailContract
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class InventoryDetailFragment : BaseFragment(), InventoryDetailContract.View {

    @Inject
    lateinit var adapter: InventoryDetailAdapter
    @Inject
    lateinit var presenter: InventoryDetailPresenter

    /**
     * createVariableStart replaces this with the bundle value; the rest of the code treats id > 0
     * as a loaded record.
     */
    var inventoryResult: InventoryResult = InventoryResult()

    companion object {
        const val BUNDLE_INVENTORY_RESULT = "bundle_inventory_result"

    }
    /**
     * A missing key or a wrong type makes the cast throw, and the catch leaves the current value
     * in place.
     */
    override fun createVariableStart(bundle: Bundle) {
        try {
            val inventoryResultCheck = bundle.getSerializable(BUNDLE_INVENTORY_RESULT) as InventoryResult
            inventoryResult = inventoryResultCheck
        }catch (e: Exception){
            // keeps the default result when the bundle has none
        }
    }

    override fun createVariableReload(bundle: Bundle) {
        Timber.d("createVariableReload")
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come first, because presenter and adapter are lateinit and stay empty
        // until inject runs.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_inventory_detail, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {
        recycleList.adapter =  adapter.listener {  }
        recycleList.initLinearLayoutManager(0, isReverse = false)
        // A refresh clears the adapter and the endless-scroll state before it reloads the full
        // list.
        swipeContainer.setOnRefreshListener {
            resetEndless()
            filter(true)
        }
        updateButtonView.setOnClickListener {
            // Passes along the detail lines the presenter currently holds.
            parent.goToInventoryEditActivity(inventoryResult, presenter.listInventoryDetailResult)
        }
        deleteButtonView.setOnClickListener {
            actionDeteleteInventory()
        }

        val activity = baseActivity
        activity.handlerMultiUIwh960({

        },{
            // The fragment's record is copied only when the presenter has none, so a record the
            // presenter already holds is not overwritten.
            if(presenter.inventoryResult.id<=0){
                presenter.inventoryResult = inventoryResult
            }
            activity.setTitleActionBar(inventoryResult.code)
        })
    }

    /**
     * true disables the button and swaps in the disabled background; false restores the enabled
     * state.
     */
    override fun showDeleteButton(isDeleted: Boolean) {
        if(isDeleted) {
            deleteButtonView.isEnabled = false
            deleteButtonView.setBackgroundResource(R.drawable.abc_list_selector_disabled_holo_dark)
        }else{
            deleteButtonView.isEnabled = true
            deleteButtonView.setBackgroundResource(R.drawable.bg_button_normal_no_radius)
        }
    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        // A fresh start with a valid record loads from that record. After recreation, or with no
        // record, the presenter reloads from its own state.
        if (inventoryResult.id > 0 && savedInstanceState == null) {
            presenter.loadInventoryDetail(inventoryResult)
        } else {
            presenter.reloadInventoryDetail()
        }
    }

    /**
     * Uses the fragment's record first, then the presenter's. With neither, it turns off the
     * spinner so the refresh does not stay stuck.
     */
    fun filter(isFirst: Boolean){
        if(inventoryResult.id>0){
            presenter.loadInventoryDetail(inventoryResult)
        }else{
            if(presenter.inventoryResult.id>0){
                presenter.loadInventoryDetail(presenter.inventoryResult)
            }else{
                displayRefreshing(false)
            }
        }
    }

    /**
     * Replaces the contents as a whole: the old rows are cleared before the new list is added.
     */
    override fun showInventoryDetail(list: MutableList<InventoryDetailResult>) {
        adapter.clearAll()
        adapter.loadMoreItem(list)
    }

    override fun displayProgress(isDisplay: Boolean) {
        when(isDisplay){
            true -> progressLoading.visibility = View.VISIBLE
            false-> progressLoading.visibility = View.GONE
        }
    }



    override fun displayRefreshing(isDisplay: Boolean) {
        swipeContainer.isRefreshing = isDisplay
    }

    override fun showErrorLoad() {
        Toast.makeText(this.context, resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), Toast.LENGTH_SHORT).show()
    }

    /**
     * true shows the empty-data image and hides the action buttons; false does the opposite.
     */
    override fun updateUiByResult(isNotResult: Boolean) {
        if(isNotResult){
            imageDataNotResult.visibility = View.VISIBLE // thong bao khong co du lieu
            layoutAction.visibility = View.GONE
        }else{
            imageDataNotResult.visibility = View.GONE
            layoutAction.visibility = View.VISIBLE
        }
    }

    fun resetEndless(){
        adapter.clearAll()
        recycleList.resetEndlessScrolling()
    }
    /**
     * Throws ClassCastException if the fragment is hosted by any other activity.
     */
    override val parent: InventoryActivity
        get() = baseActivity as InventoryActivity

    /**
     * Same fallback as filter: the presenter's record is used when the fragment's id is 0 or
     * below.
     */
    override fun actionDeteleteInventory() {
        if(inventoryResult.id <=0){
            parent.actionDeteleteInventory(presenter.inventoryResult)
        }else{
            parent.actionDeteleteInventory(inventoryResult)
        }
    }

    override fun onDestroy() {
        // Detaching the view first means no presenter callback reaches views that are being
        // destroyed.
        presenter.detachView()
        super.onDestroy()
    }

}

/*
 * Shows and edits the line items of one inventory adjustment inside InventoryEditActivity, with
 * the work split between this fragment, its own presenter and the activity's presenter. The
 * InventoryResult read from the arguments bundle picks the load path: a record with a positive id
 * is loaded through the presenter, and anything else reloads the presenter's in-memory list. Edits
 * made in the adapter rows go to the presenter, and deletions also go to the activity presenter by
 * product id. Product and category picks arrive as EventBus events and are added through the
 * presenter. Injection in setLayout has to run before any other callback touches bus, presenter or
 * adapter.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.fragment.inventoryEditOverAll

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.Date

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_inventory_edit_o.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditActivity
import vn.lordarel.cashiers.ui.edit.inventoryEdit.InventoryEditPresenter
import vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.InventoryEditOAdapter
import vn.lordarel.cashiers.util.extension.convertToStringDateTimeFormat
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class InventoryEditOFragment : BaseFragment() , InventoryEditOContract.View {

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var presenter: InventoryEditOPresenter

    @Inject
    lateinit var adapter: InventoryEditOAdapter

    /**
     * Assigned in onCreateOptionsMenu, so reading either field before the menu exists throws an
     * uninitialized-property exception.
     */
    private lateinit var mChooseFood : MenuItem
    private lateinit var mChooseFoodByCategory : MenuItem

    /**
     * Starts as an empty record until the bundle replaces it; an id above 0 marks an existing
     * adjustment throughout the fragment.
     */
    var inventoryResult: InventoryResult = InventoryResult()

    companion object {
        const val BUNDLE_INVENTORY_RESULT = "bundle_inventory_result"
        const val BUNDLE_INVENTORY_DETAIL_RESULT = "bundle_inventory_detail_result"
    }

    override fun createVariableStart(bundle: Bundle) {
        try {
            // A missing entry or failed cast is swallowed, which keeps the empty default and makes
            // the fragment treat the screen as a new record.
            inventoryResult = bundle!!.getSerializable(BUNDLE_INVENTORY_RESULT) as InventoryResult
        } catch (exception: Exception) {
        }
    }

    override fun setLayout(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to happen here, ahead of attachView and every later use of the injected
        // fields.
        baseActivity.activityComponent.inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_inventory_edit_o, container, false)
    }

    override fun createVariableView(view: View, savedInstanceState: Bundle?) {

        recycleList.setAdapter(
                adapter.setListener(
                        mActivity = baseActivity as Activity,
                        clickSize = { position, item ->
                            baseActivity.hideSoftKeyboard()
                            if (position >= 0) {
                                // The unit picker's result replaces the row at the same position,
                                // and then only that row is redrawn.
                                parent.showChooseUnit(position, item) {
                                    adapter.list[position] = it
                                    adapter.updateItem(position)
                                }
                            }
                        },
                        deleteItem = { position, item ->
                            baseActivity.hideSoftKeyboard()
                            if (position >= 0) {
                                // The adapter and the presenter list are trimmed at the same index
                                // so they stay aligned, and the activity presenter is told by
                                // product id. The position >= 0 guard skips rows that report a
                                // negative position.
                                adapter.removeItem(position, true)
                                presenter.listInventoryDetailResult.removeAt(position)
                                presenterParent.deleteItem(item.productId)
                            }
                        },
                        actualCountChange = { position, actualQuantity, item ->
                            presenter.actualCountItemChange(position, actualQuantity)
                        },
                        costItemChange = { position, cost, item ->
                            presenter.costItemChange(position, cost)
                        })
        )

        recycleList.initLinearLayoutManager(0, false)

        doneButtonView.setOnClickListener {
            // The done button sends status 2 and the save button sends status 1, each with the
            // description text as it stands at the moment of the click.
            presenter.postOnServer(status = 2, description = etDescription.text.toString())
        }

        saveButtonView.setOnClickListener {
            presenter.postOnServer(status = 1, description = etDescription.text.toString())

        }

        etDescription.setText(inventoryResult.description)

        // An existing record uses its own adjustment date, and a new one falls back to the
        // presenter's record. Any exception thrown while reading the date is ignored.
        val inventoryResultLocal = if (inventoryResult.id > 0) inventoryResult else presenter.inventoryResult

        try {
            if (inventoryResultLocal.adjustmentDate.isNotBlank()) {
                showAdjustmentDate(inventoryResultLocal.adjustmentDateDisplay)
            } else {
                presenter.getCurrentTimeDynamic()
            }
        } catch (exception: Exception) {
        }

    }

    override fun createVariableNormal(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // EventBus throws if the same subscriber is registered twice, so registration only happens
        // when it has not happened yet.
        if (!bus?.isRegistered(this)!!) {
            bus?.register(this)
        }
        // Only a first creation with an existing id loads from the source. A recreated fragment or
        // a new record rebuilds from the presenter's current list.
        if (inventoryResult.id > 0 && savedInstanceState == null) {
            presenter.loadInventoryDetail(inventoryResult)
        } else {
            presenter.reloadInventoryDetail()
        }
    }


    override fun createVariableReload(bundle: Bundle) {

    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.orderstock_menu, menu)
        mChooseFood = menu.findItem(R.id.action_menu)
        mChooseFoodByCategory = menu.findItem(R.id.action_menu_by_categories)

        // Both menu items are made visible in the W390 layout, and nothing happens in W960.
        parent.handlerMultiUIwh960 (
                    W960 = {

                    },
                    W390 = {
                        mChooseFood.setVisible(true)
                        mChooseFoodByCategory.setVisible(true)
                    })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_menu -> {
                // "Choose food" opens the detail fragment only in the W390 layout and is swallowed
                // in W960; in both cases the selection is reported as handled.
                parent.handlerMultiUIwh960(
                        W960 = {
                            /*Do  nothing*/
                        },
                        W390 = {
                            parent.insertInventoryEditDetailFragment()
                        })
                true

            }

            R.id.action_menu_by_categories ->{
                parent.gotoGroupBookActivity()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showAdjustmentDate(adjustmentDateDisplay: String) {
        if (adjustmentDateDisplay.isNotBlank()) {
            // Writes into the activity's tvCreateDate view, not this fragment's own layout. A
            // blank value shows the current date and time instead.
            parent.findViewById<TextView>(R.id.tvCreateDate).text = adjustmentDateDisplay
        } else {
            parent.findViewById<TextView>(R.id.tvCreateDate).text = Date().convertToStringDateTimeFormat()
        }
    }

    override fun showInventoryDetail(list: List<InventoryDetailResult>) {
        // Clears the rows before loading, so this replaces the list rather than appending to it.
        adapter.clearAll()
        adapter.loadMoreItem(list)
    }

    override fun addInventoryDetail(list: List<InventoryDetailResult>) {
        // New rows are inserted and each one's id is then marked as selected in the activity.
        adapter.insertItem(list,false)
        for (itemCart in list) {
            parent.selectedItem(itemCart.id)
        }
    }

    override fun reNewFragment(list: List<InventoryDetailResult>) {
        adapter.setList(list.toMutableList())
    }

    override val parent: InventoryEditActivity get() = baseActivity as InventoryEditActivity

    override val presenterParent: InventoryEditPresenter get() = parent.presenter

    override fun showProcessDialog(isShow: Boolean) {
        parent.showProcessDialog(isShow)
    }

    override fun onDestroy() {
        // Undoes the attachView done in setLayout and the bus registration done in
        // createVariableNormal.
        presenter.detachView()
        bus.unregister(this)
        super.onDestroy()
    }

    fun filter(isFirst: Boolean) {
        // Reloads only for an existing record, and the flag does not affect the result.
        if (inventoryResult.id > 0) {
            presenter.loadInventoryDetail(inventoryResult)
        }
    }

    override fun displayProgress(isDisplay: Boolean) {
        progressLoading.visibility = if (isDisplay) View.VISIBLE else View.GONE
    }

    override fun updateUiByResult(isNotResult: Boolean) {
        imageDataNotResult.visibility = if (isNotResult) View.VISIBLE else View.GONE
    }

    override fun showUpdateData(isSuccess: Boolean, isTooFast: Boolean) {
        // A successful update shows toast type 2, a rejected request sent too soon shows type 4,
        // and any other failure shows type 1.
        if (isSuccess) {
            parent.showToast(resources.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, toastType = 2)
        } else {
            if (isTooFast) {
                parent.showToast(resources.getString(R.string.thong_bao_loi_cap_nhat_vui_long_cho), false, toastType = 4)
            } else {
                parent.showToast(resources.getString(R.string.thong_bao_loi_xu_ly_du_lieu), false, toastType = 1)
            }
        }
    }

    /**
     * All three subscribers run on the main thread, so they can touch the adapter through the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recieveProductIdSelected(event: BusEvent.ChooseInventoryProduct) {
        presenter.addInventoryDetail(product = event.product)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recieveCategorytIdSelected(event: BusEvent.ChooseInventoryCategory) {
        presenter.addInventoryDetail(categorie = event.category)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recieveProductAfterDelete(event: BusEvent.LoadRepeatInventoryDetail) {
        // Rebuilds the details from the activity presenter's current product id list after a
        // delete elsewhere.
        presenter.loadRepeatInventoryDetail(presenterParent.listProductID)
    }
}

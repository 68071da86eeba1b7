/*
 * Hosts a stock take's lines and product pages, leaving the work to InventoryEditPresenter and
 * reaching the fragments through the EventBus. The stock take and its details arrive in the intent
 * and are handed to the presenter only on a fresh start. Barcode picks and selection changes
 * become bus events for the fragments, and presenter.listProductID decides whether a scanned
 * product is new. When the presenter has marked an update, finish returns its stock take to the
 * caller.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.zxing.integration.android.IntentIntegrator
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.inventoryEdit.fragment.inventoryEditChoose.InventoryEditCFragment
import vn.lordarel.cashiers.ui.edit.inventoryEdit.fragment.inventoryEditOverAll.InventoryEditOFragment
import vn.lordarel.cashiers.ui.groupbook.GroupBookActivity
import vn.lordarel.cashiers.ui.inventory.InventoryActivity
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * The older stock-take edit screen: the lines of the stock take (InventoryEditOFragment) and the
 * product pages to pick from (InventoryEditCFragment), side by side on a wide screen; a whole
 * category is added through GroupBookActivity.
 */
class InventoryEditActivity : BaseActivity(), InventoryEditContract.View {

    @Inject
    lateinit var presenter: InventoryEditPresenter

    @Inject
    lateinit var bus: EventBus

    override fun createLayout() {
        // Injection must come before attachView, which needs the lateinit presenter.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_orderstock)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        var inventoryResult = InventoryResult()
        var details: List<InventoryDetailResult> = emptyList()
        // A missing or mistyped extra throws on its cast and is only logged, leaving the empty
        // defaults. If the first cast fails, the details stay empty too.
        try {
            inventoryResult = intent.getSerializableExtra(InventoryEditOFragment.BUNDLE_INVENTORY_RESULT) as InventoryResult
            @Suppress("UNCHECKED_CAST")
            details = intent.getSerializableExtra(InventoryEditOFragment.BUNDLE_INVENTORY_DETAIL_RESULT) as List<InventoryDetailResult>
        } catch (e: Exception) {
            Timber.e(e)
        }
        // After recreation the fragment manager restores the fragments, so the presenter is not
        // given the intent data again and no fragment is added twice.
        if (savedInstanceState == null) {
            presenter.setListInventoryDetail(inventoryResult, details)
            // On a wide screen the product pages go beside the lines from the start; on a phone
            // the second branch adds nothing.
            handlerMultiUIwh960({ insertInventoryEditDetailFragment() }, {})
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.phieu_kiem_ke))
    }

    override fun createVariableNormal() {
    }

    override fun goInventoryEditOverAllFragment(inventory: InventoryResult, listInventoryDetailResult: List<InventoryDetailResult>) {
        val bundle = Bundle()
        bundle.putSerializable(InventoryEditOFragment.BUNDLE_INVENTORY_RESULT, inventory)
        handlerMultiUIwh960({
            // The lines fragment reads the stock take from the bundle under
            // BUNDLE_INVENTORY_RESULT.
            displayFragment(R.id.layoutFragmentOverAll, InventoryEditOFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, InventoryEditOFragment::class.java.canonicalName!!, "", bundle)
        })
    }

    /** The product pages: beside the lines on a wide screen, over them on a phone. */
    override fun insertInventoryEditDetailFragment() {
        val bundle = Bundle()
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentDetail, InventoryEditCFragment::class.java.canonicalName!!, bundle)
        }, {
            // On a phone the product pages go into the lines' container, with the lines fragment's
            // class name as the third argument.
            displayMultiFragment(R.id.layoutFragmentOverAll, InventoryEditCFragment::class.java.canonicalName!!,
                InventoryEditOFragment::class.java.canonicalName!!, bundle)
        })
    }

    override fun gotoGroupBookActivity() {
        goToActivity(this, Intent(this, GroupBookActivity::class.java), false)
    }

    override fun searchBarcode(barcode: String) {
        presenter.searchProductFollow(barcode)
    }

    /** A scanned product joins the lines as one picked on the product pages does. */
    override fun addProductFromBarcode(productResultRooms: Product) {
        // An id already in listProductID is skipped, so scanning the same product twice posts it
        // once; the product's quantity is stored as the map's value.
        if (!presenter.listProductID.containsKey(productResultRooms.safeId)) {
            presenter.listProductID[productResultRooms.safeId] = productResultRooms.quantity
            bus.post(BusEvent.ChooseInventoryProduct(productResultRooms))
        }
    }

    override fun setDate(adjustmentDate: String) {
        // A blank date shows as empty text and never reaches convertTimeZoneToString.
        findViewById<TextView>(R.id.tvCreateDate).text = if (adjustmentDate.isBlank()) "" else adjustmentDate.convertTimeZoneToString()
    }

    override fun selectedItem(id: Int) {
        // Subscribers mark the product with this id as picked; unSelectedItem posts the same event
        // with false.
        bus.post(BusEvent.SelectOrUnselectInventoryProduct(id, true))
    }

    override fun unSelectedItem(id: Int) {
        bus.post(BusEvent.SelectOrUnselectInventoryProduct(id, false))
    }

    override fun showProcessDialog(isAddItem: Boolean) {
        if (isAddItem) {
            showDialogProgressCircle(getString(R.string.trang_thai_dang_xu_ly), getString(R.string.vui_long_doi_ffEl))
        } else {
            dismissDialog()
        }
    }

    /** Unit of one line: the base unit or the large one, when the product has both. */
    override fun showChooseUnit(position: Int, inventoryDetailResult: InventoryDetailResult, listener: (InventoryDetailResult) -> Unit?) {
        // Nothing opens unless both unit names are set. Index 0 is the base unit and 1 the large
        // one, and the current choice is preselected from the line's isLargeUnit.
        if (inventoryDetailResult.product.unit.isBlank() || inventoryDetailResult.product.largeUnit.isBlank()) return
        showDialogSingleChoice(R.string.don_vi_tinh, listOf<Any>(inventoryDetailResult.product.unit, inventoryDetailResult.product.largeUnit), if (inventoryDetailResult.isLargeUnit) 1 else 0, true,
            R.string.dong_y, { index, _ ->
                inventoryDetailResult.product.isLargeUnit = index == 1
                // Runs after the flag changes, so the line is updated for the product's new unit
                // before the listener receives it.
                inventoryDetailResult.updateWhenProductChange()
                listener(inventoryDetailResult)
            })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_barcode -> {
                goScanActivity()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult gives null for results that are not the scanner's, which go to
        // super; null contents mean the scan was cancelled.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult == null) {
            super.onActivityResult(requestCode, resultCode, data)
        } else if (scanResult.contents == null) {
            showToast(R.string.huy_quet)
        } else {
            searchBarcode(scanResult.contents)
        }
    }

    /** Once a save went through, the list screen is told which stock take to show again. */
    override fun finish() {
        if (presenter.isUpdate) {
            // setResult has to run before super.finish for the result to reach the caller.
            setResult(Activity.RESULT_OK, Intent().putExtra(InventoryActivity.BUNDLE_INVENTORY_RESULT, presenter.inventoryResult))
        }
        super.finish()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}

/*
 * Hosts a purchase order's lines and product pages, giving the work to OrderStockEPresenter and
 * reaching the fragments through the EventBus. The order and its detail lines come in the intent
 * under the companion's keys and reach the presenter only on a fresh start. Scanned products and
 * selection changes are posted as bus events, and presenter.listProductID decides whether a
 * scanned product is new. finish returns the presenter's order to the caller only once the
 * presenter has marked an update.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit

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
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEditChoose.OrderStockEditChooseFragment
import vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEditOverAll.OrderStockEditOverAllFragment
import vn.lordarel.cashiers.ui.groupbook.GroupBookActivity
import vn.lordarel.cashiers.ui.orderstock.OrderStockActivity
import vn.lordarel.cashiers.util.extension.convertTimeZoneToString
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * The older purchase-order edit screen: the lines of the order (OrderStockEditOverAllFragment) and
 * the product pages to pick from (OrderStockEditChooseFragment), side by side on a wide screen; a
 * whole category is added through GroupBookActivity.
 */
class OrderStockEActivity : BaseActivity(), OrderStockEContract.View {

    companion object {
        /**
         * Extra names the caller must use when starting this screen with an order and its lines.
         */
        const val BUNDLE_ORDERSTOCK_RESULT = "bundle_orderstock_result"
        const val BUNDLE_ORDERSTOCK_DETAIL_RESULT = "bundle_orderstock_detail_result"
    }

    @Inject
    lateinit var presenter: OrderStockEPresenter

    @Inject
    lateinit var bus: EventBus

    override fun createLayout() {
        // Injection has to precede attachView, since the presenter is lateinit.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_orderstock)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        var orderStockResult = OrderStockResult()
        var details: MutableList<OrderStockListDetailResult> = mutableListOf()
        try {
            orderStockResult = intent.getSerializableExtra(BUNDLE_ORDERSTOCK_RESULT) as OrderStockResult
            // Null entries in the detail list are dropped. A missing or mistyped extra throws, is
            // logged, and leaves the empty defaults.
            @Suppress("UNCHECKED_CAST")
            details = (intent.getSerializableExtra(BUNDLE_ORDERSTOCK_DETAIL_RESULT) as List<OrderStockListDetailResult?>).filterNotNull().toMutableList()
        } catch (e: Exception) {
            Timber.e(e)
        }
        // Skipped after recreation, when the fragment manager restores the fragments and the
        // presenter isn't given the intent data again.
        if (savedInstanceState == null) {
            presenter.setOrderStockDetailResult(orderStockResult, details)
            // Only the wide-screen branch adds the product pages at start.
            handlerMultiUIwh960({ insertOrderStockEditDetailFragment() }, {})
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.nhap_hang))
    }

    override fun createVariableNormal() {
    }

    override fun goOrderStockActivityEditOverAllFragment(orderStockResult: OrderStockResult, detailList: MutableList<OrderStockListDetailResult>) {
        val bundle = Bundle()
        // The lines fragment reads the order from the bundle under its own
        // BUNDLE_ORDERSTOCK_RESULT key.
        bundle.putSerializable(OrderStockEditOverAllFragment.BUNDLE_ORDERSTOCK_RESULT, orderStockResult)
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentOverAll, OrderStockEditOverAllFragment::class.java.canonicalName!!, bundle)
        }, {
            displayMultiFragment(R.id.layoutFragmentOverAll, OrderStockEditOverAllFragment::class.java.canonicalName!!, "", bundle)
        })
    }

    /** The product pages: beside the lines on a wide screen, over them on a phone. */
    override fun insertOrderStockEditDetailFragment() {
        val bundle = Bundle()
        handlerMultiUIwh960({
            displayFragment(R.id.layoutFragmentDetail, OrderStockEditChooseFragment::class.java.canonicalName!!, bundle)
        }, {
            // On a phone the product pages go into the lines' container, with the lines fragment's
            // class name as the third argument.
            displayMultiFragment(R.id.layoutFragmentOverAll, OrderStockEditChooseFragment::class.java.canonicalName!!,
                OrderStockEditOverAllFragment::class.java.canonicalName!!, bundle)
        })
    }

    override fun gotoGroupBookActivity() {
        goToActivity(this, Intent(this, GroupBookActivity::class.java), false)
    }

    override fun searchBarcode(barcode: String) {
        presenter.searchProductFollow(barcode)
    }

    /** A scanned product joins the lines as one picked on the product pages does. */
    override fun addProductfromBarCode(product: Product) {
        // A product id already present is skipped, so a repeated scan adds nothing; the stored
        // value is the product's quantity.
        if (!presenter.listProductID.containsKey(product.safeId)) {
            presenter.listProductID[product.safeId] = product.quantity
            bus.post(BusEvent.ChooseOrderStockProduct(product))
        }
    }

    override fun setDate(adjsutmentDate: String) {
        // Blank dates show empty and are never passed to convertTimeZoneToString.
        findViewById<TextView>(R.id.tvCreateDateOrderStock).text = if (adjsutmentDate.isBlank()) "" else adjsutmentDate.convertTimeZoneToString()
    }

    override fun selectItem(productID: Int) {
        // Subscribers mark this product as picked; unSelectItem sends the same event with false.
        bus.post(BusEvent.SelectOrUnselectOrderStockProduct(productID, true))
    }

    override fun unSelectItem(productID: Int) {
        bus.post(BusEvent.SelectOrUnselectOrderStockProduct(productID, false))
    }

    override fun showProcessDialog(isShow: Boolean) {
        // One flag both shows and dismisses the progress dialog.
        if (isShow) {
            showDialogProgressCircle(getString(R.string.trang_thai_dang_xu_ly), getString(R.string.vui_long_doi_ffEl))
        } else {
            dismissDialog()
        }
    }

    /** Unit of one line: the base unit or the large one, when the product has both. */
    override fun showChooseUnit(position: Int, itemOrder: OrderStockListDetailResult, p: (OrderStockListDetailResult) -> Unit) {
        // Returns at once unless the product has both units. Choice 0 is the base unit and 1 the
        // large one, preselected from the line's isLargeUnit.
        if (itemOrder.product.unit.isBlank() || itemOrder.product.largeUnit.isBlank()) return
        showDialogSingleChoice(R.string.don_vi_tinh, listOf<Any>(itemOrder.product.unit, itemOrder.product.largeUnit), if (itemOrder.isLargeUnit) 1 else 0, true,
            R.string.dong_y, { index, _ ->
                itemOrder.product.isLargeUnit = index == 1
                // The line is updated for the new unit before the callback p gets it.
                itemOrder.updateWhenProductChange()
                p(itemOrder)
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
        // Results that are not the scanner's give null and go to super; null contents mean the
        // user cancelled the scan.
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
            // The result must be set before super.finish to reach the caller.
            setResult(Activity.RESULT_OK, Intent().putExtra(OrderStockActivity.BUNDLE_ORDERSTOCK_RESULT, presenter.orderStockResult))
        }
        super.finish()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}

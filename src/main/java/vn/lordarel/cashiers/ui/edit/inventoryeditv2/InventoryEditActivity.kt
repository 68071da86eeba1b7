/*
 * Opens one stock take from the intent in InventoryDetailFragment and feeds products into it from
 * the search screen, the scanner and the wide-screen search. Both presenters are attached in
 * createLayout right after injection, and getSearchPresenter hands the search presenter to
 * SearchBesideFormActivity. Each path that adds a product rebuilds the full list from the
 * fragment's presenter, adds the product if its id is absent, and passes the whole list to
 * updateProductAfterSearch. The adjustment date is held here so the time picker can set the time
 * on it.
 */
package vn.lordarel.cashiers.ui.edit.inventoryeditv2

import android.content.Intent
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar
import java.util.Date
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.inventoryeditv2.detail.InventoryDetailFragment
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.ui.searchv2.SearchActivityV2
import vn.lordarel.cashiers.ui.searchv2.SearchBesideFormActivity
import vn.lordarel.cashiers.ui.searchv2.SearchPresenterV2

/**
 * Edit screen of one stock take (a new one when it has no id): the form is
 * detail.InventoryDetailFragment; on a wide screen the product search stands beside it, on a phone
 * it opens as SearchActivityV2.
 */
class InventoryEditActivity : SearchBesideFormActivity(), InventoryEditContract.View {

    @Inject
    lateinit var presenter: InventoryEditPresenter

    @Inject
    @get:JvmName("searchPresenterV2") lateinit var searchPresenter: SearchPresenterV2

    /**
     * Stays empty when the extra can't be read, and the title then treats it as a new stock take.
     */
    private var inventoryResult = InventoryResult()

    /** Cost permissions as the list screen read them when it opened this one. */
    var canViewCost = true
    var canUpdateCost = true

    /** Adjustment date of the stock take, as the form last set it; the time picker starts from it. */
    private var mAdjustmentDate: Date? = null

    companion object {
        const val BUNDLE_INVENTORY_DETAIL = "bundle_inventory_detail"
        const val BUNDLE_CAN_VIEW_COST_PRICE = "bundle_can_view_cost_price"
        const val BUNDLE_CAN_UPDATE_COST_PRICE = "bundle_can_update_cost_price"
    }

    override fun getSearchPresenter(): SearchPresenterV2 = searchPresenter

    fun getAdjustmentDate(): Date? = mAdjustmentDate

    fun setAdjustmentDate(date: Date?) {
        mAdjustmentDate = date
    }

    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        searchPresenter.attachView(this)
        setContentView(R.layout.activity_orderstock_edit_v2)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        try {
            // A missing or mistyped extra is only logged and leaves the empty InventoryResult.
            inventoryResult = intent.getSerializableExtra(BUNDLE_INVENTORY_DETAIL) as InventoryResult
        } catch (e: Exception) {
            Timber.e(e)
        }
        // Both permissions default to true when the caller sets no extra.
        canViewCost = intent.getBooleanExtra(BUNDLE_CAN_VIEW_COST_PRICE, true)
        canUpdateCost = intent.getBooleanExtra(BUNDLE_CAN_UPDATE_COST_PRICE, true)
        // After recreation the form fragment is restored rather than added again.
        if (savedInstanceState == null) {
            goToEditFragment(inventoryResult)
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        // An id of 0 or less counts as new and gets the plain title.
        setTitleActionBar(getString(if (inventoryResult.id > 0) R.string.chi_tiet_kiem_ke else R.string.phieu_kiem_ke))
    }

    override fun createVariableNormal() {
    }

    override fun goToEditFragment(inventoryResult: InventoryResult) {
        val bundle = Bundle()
        bundle.putSerializable(InventoryDetailFragment.BUNDLE_INVENTORY_DETAIL, inventoryResult)
        displayFragment(R.id.layoutFragmentOverAll, InventoryDetailFragment::class.java.canonicalName!!, bundle)
    }

    override fun findEditFragment(): InventoryDetailFragment? =
        findingFragment(InventoryDetailFragment::class.java.canonicalName!!) as InventoryDetailFragment?

    override fun currentMapProduct(): Map<Int, Product>? = findEditFragment()?.getCurrentMapProduct()

    override fun goToSearchActivity(listProduct: List<Product>) {
        val bundle = Bundle()
        // Product.toString() is its JSON, so the list reads back as a JSON array.
        bundle.putString(SearchActivityV2.BUNDLE_CHOOSE_SESSION_VALUES, listProduct.toString())
        bundle.putBoolean(SearchActivityV2.BUNDLE_IS_NONE_QUANTITY, true)
        bundle.putBoolean(SearchActivityV2.BUNDLE_LOAD_ALL_PRODUCT, false)
        goToActivity(this, Intent(this, SearchActivityV2::class.java).apply { putExtras(bundle) }, false)
    }

    /** The lines of the stock take as the search screen holds them. */
    private fun currentProducts(fragment: InventoryDetailFragment): MutableList<Product> =
        fragment.presenter.inventoryDetail.results.map { it.convertToSearchProduct() }.toMutableList()

    /**
     * A scanned product joins the stock take as one picked on the search screen would (a product
     * already counted stays as it is).
     */
    override fun actionBarCode(barCode: String) {
        // Unlike onSearchCompletedW960, the form is refreshed and the search list state updated
        // even when the scanned product is already there.
        presenter.searchProductByCode(barCode) { product ->
            findEditFragment()?.let { fragment ->
                val products = currentProducts(fragment)
                if (products.none { it.safeId == product.safeId }) products.add(product)
                fragment.updateProductAfterSearch(BusEvent.SendDataAfterSearchComplete(JsonContent().pos, products))
                updateCurrentStateInListSearchProduct()
            }
        }
    }

    /** The time picked in the balance dialog goes on its time button and into the adjustment date. */
    override fun setTimeSetResultListener(view: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        val calendar = Calendar.getInstance().apply {
            // Starts from the stored date, or now when there is none, and replaces only the time;
            // picking 14:05:00 keeps the stored day and milliseconds.
            time = mAdjustmentDate ?: Date()
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, second)
        }
        mAdjustmentDate = calendar.time
        // Seconds are kept in the date but not shown: hour 9 and minute 5 read "09:05".
        findEditFragment()?.btnAdjustmentTime?.text = String.format("%02d:%02d", hourOfDay, minute)
    }

    /** A product picked on the wide-screen search joins the stock take with its on-hand. */
    override fun onSearchCompletedW960(product: Product) {
        findEditFragment()?.let { fragment ->
            val products = currentProducts(fragment)
            // A product already in the stock take is ignored and the form is left untouched.
            if (products.none { it.safeId == product.safeId }) {
                products.add(product)
                fragment.updateProductAfterSearch(BusEvent.SendDataAfterSearchComplete(JsonContent().pos, products))
            }
        }
    }
}

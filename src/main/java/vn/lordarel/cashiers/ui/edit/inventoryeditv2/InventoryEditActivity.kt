package vn.lordarel.cashiers.ui.edit.inventoryeditv2

import android.content.Intent
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar
import java.util.Date
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.zxing.integration.android.IntentIntegrator
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.edit.inventoryeditv2.detail.InventoryDetailFragment
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2
import vn.lordarel.cashiers.ui.searchv2.SearchActivityV2
import vn.lordarel.cashiers.ui.searchv2.SearchContractV2
import vn.lordarel.cashiers.ui.searchv2.SearchPresenterV2
import vn.lordarel.cashiers.ui.searchv2.adapter.SearchPageAdapterV2
import vn.lordarel.cashiers.ui.searchv2.fragment.SearchPageFragmentV2
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * Edit screen of one stock take (a new one when it has no id): the form is
 * detail.InventoryDetailFragment; on a wide screen the product search stands beside it, on a phone
 * it opens as SearchActivityV2.
 */
class InventoryEditActivity : BaseActivity(), InventoryEditContract.View, SearchContractV2.View {

    @Inject
    lateinit var presenter: InventoryEditPresenter

    @Inject
    @get:JvmName("searchPresenterV2") lateinit var searchPresenter: SearchPresenterV2

    @Inject
    lateinit var categoriesAdapter: GroupAdapterV2

    private lateinit var mSearchPageAdapter: SearchPageAdapterV2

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

    fun getSearchPresenter(): SearchPresenterV2 = searchPresenter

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
            inventoryResult = intent.getSerializableExtra(BUNDLE_INVENTORY_DETAIL) as InventoryResult
        } catch (e: Exception) {
            Timber.e(e)
        }
        canViewCost = intent.getBooleanExtra(BUNDLE_CAN_VIEW_COST_PRICE, true)
        canUpdateCost = intent.getBooleanExtra(BUNDLE_CAN_UPDATE_COST_PRICE, true)
        if (savedInstanceState == null) {
            goToEditFragment(inventoryResult)
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(if (inventoryResult.id > 0) R.string.chi_tiet_kiem_ke else R.string.phieu_kiem_ke))
    }

    override fun createVariableNormal() {
    }

    override fun goToEditFragment(inventoryResult: InventoryResult) {
        val bundle = Bundle()
        bundle.putSerializable(InventoryDetailFragment.BUNDLE_INVENTORY_DETAIL, inventoryResult)
        displayFragment(R.id.layoutFragmentOverAll, InventoryDetailFragment::class.java.canonicalName!!, bundle)
    }

    fun findEditFragment(): InventoryDetailFragment? =
        findingFragment(InventoryDetailFragment::class.java.canonicalName!!) as InventoryDetailFragment?

    override fun goToSearchActivity(listProduct: List<Product>) {
        val bundle = Bundle()
        // Product.toString() is its JSON, so the list reads back as a JSON array.
        bundle.putString(SearchActivityV2.BUNDLE_CHOOSE_SESSION_VALUES, listProduct.toString())
        bundle.putBoolean(SearchActivityV2.BUNDLE_IS_NONE_QUANTITY, true)
        bundle.putBoolean(SearchActivityV2.BUNDLE_LOAD_ALL_PRODUCT, false)
        goToActivity(this, Intent(this, SearchActivityV2::class.java).apply { putExtras(bundle) }, false)
    }

    override fun updateCurrentStateInListSearchProduct() {
        handlerMultiUIwh960({
            searchPresenter.loadDelayDataDebounce { getListCurrentPageSearch() }
        }, {})
    }

    /** The lines of the stock take as the search screen holds them. */
    private fun currentProducts(fragment: InventoryDetailFragment): MutableList<Product> =
        fragment.presenter.inventoryDetail.results.map { it.convertToSearchProduct() }.toMutableList()

    /**
     * A scanned product joins the stock take as one picked on the search screen would (a product
     * already counted stays as it is).
     */
    override fun actionBarCode(barCode: String) {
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
            time = mAdjustmentDate ?: Date()
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, second)
        }
        mAdjustmentDate = calendar.time
        findEditFragment()?.btnAdjustmentTime?.text = String.format("%02d:%02d", hourOfDay, minute)
    }

    private fun getCurrentPageSearch(): SearchPageFragmentV2? =
        mSearchPageAdapter.getRegisteredFragment(findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem) as SearchPageFragmentV2?

    /** Shows on the current search page the quantities the order holds. */
    private fun getListCurrentPageSearch() {
        if (!::mSearchPageAdapter.isInitialized) return
        val currentMapProduct = findEditFragment()?.getCurrentMapProduct() ?: return
        getCurrentPageSearch()?.let { page ->
            page.adapter.list.filterIsInstance<Product>().forEachIndexed { index, product ->
                val old = product.quantity
                product.quantity = currentMapProduct[product.id]?.quantity ?: 0.0
                if (product.quantity != old) page.adapter.updateItem(index)
            }
        }
    }

    override fun showCategories(categories: List<Categorie>) {
        handlerMultiUIwh960({
            if (!::mSearchPageAdapter.isInitialized && findEditFragment() != null) {
                updateUICategorieAll(true)
                findViewById<ConstraintLayout>(R.id.layoutCategoryAll).setOnClickListener {
                    if (findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem != 0) updateUICategorieAll(true)
                    showProductsWhenClickCategoriesItem(0)
                }
                findViewById<BaseRecycleView>(R.id.recycleCategoriesView).adapter = categoriesAdapter.setListener {
                    if (findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem == 0) updateUICategorieAll(false)
                    showProductsWhenClickCategoriesItem(it.position)
                }
                findViewById<BaseRecycleView>(R.id.recycleCategoriesView).initLinearLayoutManager(LinearLayoutManager.HORIZONTAL, false)
                mSearchPageAdapter = SearchPageAdapterV2(supportFragmentManager)
                findViewById<LockableViewPager>(R.id.viewPagerSearch).apply {
                    offscreenPageLimit = 1
                    adapter = mSearchPageAdapter
                    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                        override fun onPageSelected(position: Int) = updateUICategoriesWhenSwipe(position)
                    })
                }
            }
            findViewById<BaseRecycleView>(R.id.recycleCategoriesView).visibility = if (categories.size > 1) View.VISIBLE else View.GONE
            findViewById<ConstraintLayout>(R.id.layoutCategoryAll).visibility = if (categories.size <= 1) View.GONE else View.VISIBLE
        }, {})
        categoriesAdapter.setList(categories.toMutableList())
        if (::mSearchPageAdapter.isInitialized) mSearchPageAdapter.setList(categories.toMutableList())
    }

    private fun updateUICategorieAll(isChooseState: Boolean) {
        findViewById<TextView>(R.id.tvNameGroupAll).setTextColor(resources.getColor(if (isChooseState) R.color.lightPrimaryText else R.color.greyish_brown))
        findViewById<ConstraintLayout>(R.id.layoutCategoryAll).background =
            resources.getDrawable(if (isChooseState) R.drawable.bg_category_group_choose_v2 else R.color.white)
    }

    override fun updateUICategoriesWhenSwipe(position: Int) {
        categoriesAdapter.onItemClick(position)
        updateUICategorieAll(position == 0)
        if (position == 0) updateCurrentStateInListSearchProduct()
    }

    override fun showProducts(page: SearchPageFragmentV2, products: List<Product>) {
        page.isLoadMore = products.size >= 20
        page.adapter.loadMoreItem(products)
    }

    override fun showProductsEmpty(page: SearchPageFragmentV2, isFirst: Boolean) {
        if (isFirst) page.adapter.clearAll()
        else {
            page.isLoadMore = false
            page.adapter.loadMoreItem(emptyList())
        }
    }

    override fun showProductsWhenClickCategoriesItem(position: Int) {
        findViewById<LockableViewPager>(R.id.viewPagerSearch).setCurrentItem(position, false)
    }

    override fun updateUISearchResult(page: SearchPageFragmentV2, isNotResult: Boolean, isFirst: Boolean) {
        updateCurrentStateInListSearchProduct()
    }

    override fun updateStateItemInList(page: SearchPageFragmentV2) {
        page.adapter.reloadAll()
    }

    override fun selectAllTextSearch() {
        searchPresenter.editSearch.selectAll()
    }

    /** A product picked on the wide-screen search joins the stock take with its on-hand. */
    override fun onSearchCompletedW960(product: Product) {
        findEditFragment()?.let { fragment ->
            val products = currentProducts(fragment)
            if (products.none { it.safeId == product.safeId }) {
                products.add(product)
                fragment.updateProductAfterSearch(BusEvent.SendDataAfterSearchComplete(JsonContent().pos, products))
            }
        }
    }

    override fun showCategoriesEmpty() {}

    override fun updateUISearchAction(isSearch: Boolean) {}

    override fun updateMenuTotalCountInSessionSearch() {}

    override fun updateMenuTotalCount(count: Double) {}

    override fun showDialogBackRemind(): Boolean = false

    override fun closeFragment() {}

    override fun backToParent() {}

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.price_book, menu)
        handlerMultiUIwh960({
            searchPresenter.searchView = menu.findItem(R.id.action_search).actionView as SearchView
            searchPresenter.editSearch = searchPresenter.searchView.findViewById<View>(R.id.search_src_text) as EditText
            searchPresenter.loadCategories()
            showCategories(dataManager.getFullCategory())
        }, {
            menu.findItem(R.id.action_search).isVisible = false
        })
        menu.findItem(R.id.action_barcode).isVisible = checkCamera()
        return true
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
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult == null) {
            super.onActivityResult(requestCode, resultCode, data)
        } else if (scanResult.contents == null) {
            showToast(R.string.huy_quet)
        } else {
            actionBarCode(scanResult.contents)
        }
    }
}

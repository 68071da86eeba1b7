package vn.lordarel.cashiers.ui.edit.orderstockeditv2

import android.content.Intent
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
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail.OrderStockDetailFragment
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail.UpdateProductAfterSearchLambda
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
 * Edit screen of one purchase order (a new one when the order has no id): the form is
 * fragment.detail.OrderStockDetailFragment; on a wide screen the product search stands beside it,
 * on a phone it opens as SearchActivityV2.
 */
class OrderStockEditActivity : BaseActivity(), OrderStockEditContract.View, SearchContractV2.View {

    @Inject
    lateinit var presenter: OrderStockEditPresenter

    @Inject
    @get:JvmName("searchPresenterV2") lateinit var searchPresenter: SearchPresenterV2

    @Inject
    lateinit var categoriesAdapter: GroupAdapterV2

    private lateinit var mSearchPageAdapter: SearchPageAdapterV2

    private var orderStockResult = OrderStockResult()

    /** Cost permissions as the list screen read them when it opened this one. */
    var canViewCost = true
    var canUpdateCost = true

    companion object {
        const val BUNDLE_ORDER_STOCK_RESULT = "bundle_order_stock_result"
        const val BUNDLE_CAN_VIEW_COST_PRICE = "bundle_can_view_cost_price"
        const val BUNDLE_CAN_UPDATE_COST_PRICE = "bundle_can_update_cost_price"
    }

    fun getSearchPresenter(): SearchPresenterV2 = searchPresenter

    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        searchPresenter.attachView(this)
        setContentView(R.layout.activity_orderstock_edit_v2)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        try {
            orderStockResult = intent.getSerializableExtra(BUNDLE_ORDER_STOCK_RESULT) as OrderStockResult
        } catch (e: Exception) {
            Timber.e(e)
        }
        canViewCost = intent.getBooleanExtra(BUNDLE_CAN_VIEW_COST_PRICE, true)
        canUpdateCost = intent.getBooleanExtra(BUNDLE_CAN_UPDATE_COST_PRICE, true)
        if (savedInstanceState == null) {
            goToEditFragment(orderStockResult)
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(if (orderStockResult.id > 0) R.string.chi_tiet_nhap_hang else R.string.nhap_hang))
    }

    override fun createVariableNormal() {
    }

    override fun goToEditFragment(orderStockResult: OrderStockResult?) {
        val bundle = Bundle()
        bundle.putSerializable(OrderStockDetailFragment.BUNDLE_ORDER_STOCK_RESULT, orderStockResult ?: OrderStockResult())
        displayFragment(R.id.layoutFragmentOverAll, OrderStockDetailFragment::class.java.canonicalName!!, bundle)
    }

    fun findEditFragment(): OrderStockDetailFragment? =
        findingFragment(OrderStockDetailFragment::class.java.canonicalName!!) as OrderStockDetailFragment?

    override fun goToSearchActivity(listProduct: List<Product?>) {
        val bundle = Bundle()
        // Product.toString() is its JSON, so the list reads back as a JSON array.
        bundle.putString(SearchActivityV2.BUNDLE_CHOOSE_SESSION_VALUES, listProduct.filterNotNull().toString())
        bundle.putBoolean(SearchActivityV2.BUNDLE_LOAD_ALL_PRODUCT, false)
        goToActivity(this, Intent(this, SearchActivityV2::class.java).apply { putExtras(bundle) }, false)
    }

    override fun updateCurrentStateInListSearchProduct() {
        handlerMultiUIwh960({
            searchPresenter.loadDelayDataDebounce { getListCurrentPageSearch() }
        }, {})
    }

    /**
     * A scanned product joins the order as the search screen would hand it back: the order's
     * lines with the scanned one added (or counted up when it is there).
     */
    override fun actionBarCode(barcode: String) {
        presenter.searchProductByCode(barcode) { product ->
            findEditFragment()?.let { fragment ->
                val products = fragment.presenter.listProduct.toMutableList()
                val index = products.indexOfFirst { it.safeId == product.safeId }
                if (index >= 0) products[index].quantity = products[index].quantity + 1.0 else products.add(product)
                fragment.updateProductAfterSearch(BusEvent.SendDataAfterSearchComplete(JsonContent().pos, products))
                updateCurrentStateInListSearchProduct()
            }
        }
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

    /**
     * A product picked on the wide-screen search joins the order with its on-hand cost, as a
     * product back from the phone's search screen does.
     */
    override fun onSearchCompletedW960(product: Product) {
        findEditFragment()?.let { fragment ->
            if (fragment.presenter.listProduct.none { it.safeId == product.safeId }) {
                val event = BusEvent.SendDataAfterSearchComplete(JsonContent().pos, mutableListOf(product))
                presenter.getCurrentOnHand(product, UpdateProductAfterSearchLambda(product, fragment, event))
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

package vn.lordarel.cashiers.ui.edit.returnproductedit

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
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ResultReturnProduct
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail.ReturnProductEditDetailFragment
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2
import vn.lordarel.cashiers.ui.searchv2.SearchActivityV2
import vn.lordarel.cashiers.ui.searchv2.SearchContractV2
import vn.lordarel.cashiers.ui.searchv2.SearchPresenterV2
import vn.lordarel.cashiers.ui.searchv2.adapter.SearchPageAdapterV2
import vn.lordarel.cashiers.ui.searchv2.fragment.SearchPageFragmentV2
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * Edit screen of one return slip (a new one when the slip has no id): the form is
 * ReturnProductEditDetailFragment; on a wide screen the product search stands beside it, on a
 * phone it opens as SearchActivityV2.
 */
class ReturnProductEditActivity : BaseActivity(), ReturnProductEditContract.View, SearchContractV2.View {

    @Inject
    lateinit var presenter: ReturnProductEditPresenter

    @Inject
    lateinit var presenterSearch: SearchPresenterV2

    @Inject
    lateinit var categoriesAdapter: GroupAdapterV2

    private lateinit var mSearchPageAdapter: SearchPageAdapterV2

    private var resultReturnProduct = ResultReturnProduct()

    /** Whether the user may see the products (given by ReturnProductActivity). */
    private var canReadProduct = true

    companion object {
        const val BUNDLE_RETURN_PRODUCT_OBJECT = "bundle_return_product_object"
        const val BUNDLE_RETURN_PRODUCT_READ = "bundle_return_product_read"
    }

    fun getSearchPresenter(): SearchPresenterV2 = presenterSearch

    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        presenterSearch.attachView(this)
        setContentView(R.layout.activity_orderstock_edit_v2)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        try {
            resultReturnProduct = intent.getSerializableExtra(BUNDLE_RETURN_PRODUCT_OBJECT) as ResultReturnProduct
        } catch (e: Exception) {
            Timber.e(e)
        }
        canReadProduct = intent.getBooleanExtra(BUNDLE_RETURN_PRODUCT_READ, true)
        if (savedInstanceState == null) {
            goToEditFragment(resultReturnProduct)
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(if (resultReturnProduct.id > 0) R.string.chi_tiet_tra_hang else R.string.tra_hang))
    }

    override fun createVariableNormal() {
    }

    override fun goToEditFragment(resultReturnProduct: ResultReturnProduct) {
        val bundle = Bundle()
        bundle.putSerializable(ReturnProductEditDetailFragment.BUNDLE_RETURN_PRODUCT_EDIT, resultReturnProduct)
        displayFragment(R.id.layoutFragmentOverAll, ReturnProductEditDetailFragment::class.java.canonicalName!!, bundle)
    }

    fun findEditFragment(): ReturnProductEditDetailFragment? =
        findingFragment(ReturnProductEditDetailFragment::class.java.canonicalName!!) as ReturnProductEditDetailFragment?

    override fun goToSearchActivity(listProduct: List<Product>) {
        if (!canReadProduct) {
            showToast(getString(R.string.thong_bao_khong_co_quyen_xem_hang_hoa), false, 4)
            return
        }
        val bundle = Bundle()
        // Product.toString() is its JSON, so the list reads back as a JSON array.
        bundle.putString(SearchActivityV2.BUNDLE_CHOOSE_SESSION_VALUES, listProduct.toString())
        goToActivity(this, Intent(this, SearchActivityV2::class.java).apply { putExtras(bundle) }, false)
    }

    override fun updateCurrentStateInListSearchProduct() {
        handlerMultiUIwh960({
            presenterSearch.loadDelayDataDebounce { getListCurrentPageSearch() }
        }, UpdateCurrentStateEmptyAction)
    }

    /**
     * A scanned product joins the slip, or adds one to its line when it is already there.
     */
    override fun actionBarCode(barcode: String) {
        presenter.searchProductByCode(barcode) { product ->
            findEditFragment()?.let { fragment ->
                val list = fragment.presenter.listProduct
                val index = list.indexOfFirst { it.safeId == product.safeId }
                if (index >= 0) list[index].quantity = list[index].quantity + 1.0 else list.add(product)
                fragment.updateReturnProductDetail()
                fragment.handleProductList(list.toList())
                updateCurrentStateInListSearchProduct()
            }
        }
    }

    private fun getCurrentPageSearch(): SearchPageFragmentV2? =
        mSearchPageAdapter.getRegisteredFragment(findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem) as SearchPageFragmentV2?

    /** Shows on the current search page the quantities the slip holds. */
    private fun getListCurrentPageSearch() {
        if (!::mSearchPageAdapter.isInitialized) return
        val currentMapProduct = findEditFragment()?.getCurrentMapProduct() ?: return
        getCurrentPageSearch()?.let { page ->
            page.adapter.list.filter { it is Product }.map(ProductCastFunction).forEachIndexed { index, product ->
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
        }, ShowCategoriesEmptyAction)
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
        presenterSearch.editSearch.selectAll()
    }

    /**
     * A product picked on the wide-screen search joins the slip with no quantity; the search page
     * then counts it up on its line (a product already there is only counted up).
     */
    override fun onSearchCompletedW960(product: Product) {
        findEditFragment()?.let { fragment ->
            val list = fragment.presenter.listProduct
            if (list.none { it.safeId == product.safeId }) {
                list.add(product.apply { quantity = 0.0 })
                fragment.updateReturnProductDetail()
                fragment.handleProductList(list.toList())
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
            presenterSearch.searchView = menu.findItem(R.id.action_search).actionView as SearchView
            presenterSearch.editSearch = presenterSearch.searchView.findViewById<View>(R.id.search_src_text) as EditText
            presenterSearch.loadCategories()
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

/*
 * Drives the search side that the form screens share. The toolbar menu gives the presenter its
 * SearchView and text field and loads the categories. The first wide-screen showCategories that
 * finds the form fragment builds the category strip and pager once; later lists only refill them.
 * Search results and a return to page 0 end in updateCurrentStateInListSearchProduct, which copies
 * quantities from currentMapProduct onto the rows of the page shown. Subclasses supply the
 * presenter, the form fragment, its product map and what a scanned code does.
 */
package vn.lordarel.cashiers.ui.searchv2

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.zxing.integration.android.IntentIntegrator
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2
import vn.lordarel.cashiers.ui.searchv2.adapter.SearchPageAdapterV2
import vn.lordarel.cashiers.ui.searchv2.fragment.SearchPageFragmentV2
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

/**
 * Base of the stock and return edit screens (layout activity_orderstock_edit_v2): their form is a
 * fragment in R.id.layoutFragmentOverAll; on a wide screen the category strip and the product search
 * pages stand beside it and show the quantities the form holds. The toolbar's search and barcode
 * actions feed the form. [onPhoneCategories] and [onPhoneUpdate] run instead on a phone.
 */
abstract class SearchBesideFormActivity(
    private val onPhoneCategories: () -> Unit = {},
    private val onPhoneUpdate: () -> Unit = {}
) : BaseActivity(), SearchContractV2.View {

    // The same adapter backs the strip on every call of showCategories, on a phone too, because
    // its setList runs outside the wide-screen branch.
    @Inject
    lateinit var categoriesAdapter: GroupAdapterV2

    // Built only once, in showCategories. Its isInitialized state is the mark that the pager
    // exists; the methods that touch the pager check it first.
    private lateinit var mSearchPageAdapter: SearchPageAdapterV2

    abstract fun getSearchPresenter(): SearchPresenterV2

    abstract fun findEditFragment(): Fragment?

    /** The products the form holds, by id. */
    protected abstract fun currentMapProduct(): Map<Int, Product>?

    abstract fun actionBarCode(barcode: String)

    // On a wide screen the refresh goes through the presenter's loadDelayDataDebounce rather than
    // running at once. On a phone only onPhoneUpdate runs.
    fun updateCurrentStateInListSearchProduct() {
        handlerMultiUIwh960({
            getSearchPresenter().loadDelayDataDebounce { getListCurrentPageSearch() }
        }, onPhoneUpdate)
    }

    // Reads the fragment the adapter registered for the pager's current item. It throws if
    // mSearchPageAdapter is not yet initialized, so callers check that first.
    private fun getCurrentPageSearch(): SearchPageFragmentV2? =
        mSearchPageAdapter.getRegisteredFragment(findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem) as SearchPageFragmentV2?

    /** Shows on the current search page the quantities the form holds. */
    private fun getListCurrentPageSearch() {
        // Before showCategories has built the pager there is no page to refresh.
        if (!::mSearchPageAdapter.isInitialized) return
        // A form with no product map leaves the page untouched.
        val currentMapProduct = currentMapProduct() ?: return
        getCurrentPageSearch()?.let { page ->
            page.adapter.list.filterIsInstance<Product>().forEachIndexed { index, product ->
                val old = product.quantity
                // A product the form does not hold gets 0.0, so a product taken off the form loses
                // its count on the page. Example: the form holds id 7 at 3.0 and the page shows id
                // 7 at 1.0, so it becomes 3.0; id 9, absent and already 0.0, stays 0.0.
                product.quantity = currentMapProduct[product.id]?.quantity ?: 0.0
                // Only rows whose value changed are redrawn. In the example above, id 7 is redrawn
                // and id 9 is not.
                if (product.quantity != old) page.adapter.updateItem(index)
            }
        }
    }

    override fun showCategories(categories: List<Categorie>) {
        handlerMultiUIwh960({
            // Runs once: afterwards mSearchPageAdapter is initialized. While findEditFragment
            // returns null, setup waits for a later call.
            if (!::mSearchPageAdapter.isInitialized && findEditFragment() != null) {
                updateUICategorieAll(true)
                findViewById<ConstraintLayout>(R.id.layoutCategoryAll).setOnClickListener {
                    // Position 0 is the page the All button stands for. The highlight is reapplied
                    // only when leaving another page, and the jump to 0 happens either way.
                    if (findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem != 0) updateUICategorieAll(true)
                    showProductsWhenClickCategoriesItem(0)
                }
                findViewById<BaseRecycleView>(R.id.recycleCategoriesView).adapter = categoriesAdapter.setListener {
                    // A category tap that leaves page 0 drops the All highlight before the pager
                    // moves to the tapped position.
                    if (findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem == 0) updateUICategorieAll(false)
                    showProductsWhenClickCategoriesItem(it.position)
                }
                findViewById<BaseRecycleView>(R.id.recycleCategoriesView).initLinearLayoutManager(LinearLayoutManager.HORIZONTAL, false)
                mSearchPageAdapter = SearchPageAdapterV2(supportFragmentManager)
                findViewById<LockableViewPager>(R.id.viewPagerSearch).apply {
                    // A limit of 1 keeps one neighbouring page on each side alive beside the
                    // current one.
                    offscreenPageLimit = 1
                    adapter = mSearchPageAdapter
                    addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                        override fun onPageSelected(position: Int) = updateUICategoriesWhenSwipe(position)
                    })
                }
            }
            // One category or none hides both the strip and the All button. For example, a list of
            // size 1 gives GONE and size 2 gives VISIBLE.
            findViewById<BaseRecycleView>(R.id.recycleCategoriesView).visibility = if (categories.size > 1) View.VISIBLE else View.GONE
            findViewById<ConstraintLayout>(R.id.layoutCategoryAll).visibility = if (categories.size <= 1) View.GONE else View.VISIBLE
        }, onPhoneCategories)
        // The strip gets every list; the pager gets it only once it exists. Its setList then
        // rebuilds every page.
        categoriesAdapter.setList(categories.toMutableList())
        if (::mSearchPageAdapter.isInitialized) mSearchPageAdapter.setList(categories.toMutableList())
    }

    // Styles the All button as chosen or not. It is called with true whenever page 0 is the one
    // shown.
    private fun updateUICategorieAll(isChooseState: Boolean) {
        findViewById<TextView>(R.id.tvNameGroupAll).setTextColor(resources.getColor(if (isChooseState) R.color.lightPrimaryText else R.color.greyish_brown))
        findViewById<ConstraintLayout>(R.id.layoutCategoryAll).background =
            resources.getDrawable(if (isChooseState) R.drawable.bg_category_group_choose_v2 else R.color.white)
    }

    // Keeps the strip selection and the All style in step with the pager. Only arriving at page 0
    // triggers the quantity refresh.
    override fun updateUICategoriesWhenSwipe(position: Int) {
        categoriesAdapter.onItemClick(position)
        updateUICategorieAll(position == 0)
        if (position == 0) updateCurrentStateInListSearchProduct()
    }

    override fun showProducts(page: SearchPageFragmentV2, products: List<Product>) {
        // A batch of 20 or more keeps load-more on; a batch of 19 marks the last one.
        page.isLoadMore = products.size >= 20
        page.adapter.loadMoreItem(products)
    }

    override fun showProductsEmpty(page: SearchPageFragmentV2, isFirst: Boolean) {
        // An empty first load clears the page. An empty later batch turns load-more off and hands
        // the adapter an empty batch.
        if (isFirst) page.adapter.clearAll()
        else {
            page.isLoadMore = false
            page.adapter.loadMoreItem(emptyList())
        }
    }

    override fun showProductsWhenClickCategoriesItem(position: Int) {
        findViewById<LockableViewPager>(R.id.viewPagerSearch).setCurrentItem(position, false)
    }

    // The result flags are not read; every search result ends in the quantity refresh.
    override fun updateUISearchResult(page: SearchPageFragmentV2, isNotResult: Boolean, isFirst: Boolean) {
        updateCurrentStateInListSearchProduct()
    }

    override fun updateStateItemInList(page: SearchPageFragmentV2) {
        page.adapter.reloadAll()
    }

    override fun selectAllTextSearch() {
        getSearchPresenter().editSearch.selectAll()
    }

    // These View members have nothing to do on the form screens. showDialogBackRemind answers
    // false.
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
            val searchPresenter = getSearchPresenter()
            // The presenter needs the SearchView and its search_src_text field before
            // loadCategories. selectAllTextSearch later works on editSearch.
            searchPresenter.searchView = menu.findItem(R.id.action_search).actionView as SearchView
            searchPresenter.editSearch = searchPresenter.searchView.findViewById<View>(R.id.search_src_text) as EditText
            searchPresenter.loadCategories()
            // Also shows dataManager's full category list right away, through the same
            // showCategories path.
            showCategories(dataManager.getFullCategory())
        }, {
            // On a phone the search action is hidden, and the presenter is never given a
            // SearchView.
            menu.findItem(R.id.action_search).isVisible = false
        })
        // The barcode action follows checkCamera on both screen widths.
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
        // A result that is not a scan goes to the base class. A scan with null contents shows
        // huy_quet, and any text goes to actionBarCode.
        if (scanResult == null) {
            super.onActivityResult(requestCode, resultCode, data)
        } else if (scanResult.contents == null) {
            showToast(R.string.huy_quet)
        } else {
            actionBarCode(scanResult.contents)
        }
    }
}

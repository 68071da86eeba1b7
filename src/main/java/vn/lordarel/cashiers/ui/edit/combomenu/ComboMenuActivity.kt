/*
 * The activity edits the parts of a combo product: it reads a Components object from the launching
 * intent and shows it in a ComboDetailFragment. In the first branch of handlerMultiUIwh960 it also
 * builds a category bar and a paged product search next to the detail. onCreateOptionsMenu
 * connects the search view to searchPresenter and calls showCategories, which creates the pager
 * adapter the first time it runs. Switching pages or getting new results copies chosen quantities
 * from the detail fragment onto the visible search rows. onSearchCompletedW960 adds a picked
 * product to the combo's results.
 */
package vn.lordarel.cashiers.ui.edit.combomenu

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Components
import vn.lordarel.cashiers.data.model.ComponentsDetail
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.edit.combomenu.detail.ComboDetailFragment
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2
import vn.lordarel.cashiers.ui.searchv2.SearchActivityV2
import vn.lordarel.cashiers.ui.searchv2.SearchContractV2
import vn.lordarel.cashiers.ui.searchv2.SearchPresenterV2
import vn.lordarel.cashiers.ui.searchv2.adapter.SearchPageAdapterV2
import vn.lordarel.cashiers.ui.searchv2.fragment.SearchPageFragmentV2
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.ui.basic.MvpView

class ComboMenuActivity : BaseActivity(), ComboMenuContract.View, SearchContractV2.View
{
    // Injected in createLayout and attached to this activity there, before the layout is set.
    @Inject
    lateinit var presenter: ComboMenuPresenter

    // The JVM getter is renamed so it does not clash with the explicit getSearchPresenter() below,
    // which has the same JVM signature.
    @Inject
    @get:JvmName("searchPresenterField")
    lateinit var searchPresenter: SearchPresenterV2

    /** The search presenter, under the name the search pages call. */
    fun getSearchPresenter(): SearchPresenterV2 = searchPresenter

    @Inject
    lateinit var categoriesAdapter: GroupAdapterV2

    // Built only by the first run of showCategories in the first branch. Every other use checks
    // isInitialized first.
    private lateinit var mSearchPageAdapter: SearchPageAdapterV2

    // Filled from the intent extra in createVariableStart and passed on to the detail fragment.
    private lateinit var components: Components

    override fun isNoneQuantity(): Boolean = true

    override fun getLoadAllProduct(): Boolean = true

    companion object {
        /**
         * Key used both for the intent extra read here and for the fragment argument bundle.
         */
        const val BUNDLE_PRODUCT_COMPONENT = "bundle_product_component"
    }

    override fun createLayout() {

        // Injection has to run before attachView, because both presenters are lateinit fields set
        // by the injector.
        activityComponent.inject(this)


        presenter.attachView(this as ComboMenuContract.View)
        searchPresenter.attachView(this as SearchContractV2.View)

        setContentView(R.layout.activity_orderstock_edit_v2)
    }


    override fun createVariableStart(savedInstanceState: Bundle?) {
        try {
            components = intent.getSerializableExtra(BUNDLE_PRODUCT_COMPONENT) as Components
        } catch (e: Exception) {
            Timber.e(e)
        }
        // After recreation the fragment manager restores the detail fragment, so adding it again
        // would make a second copy.
        if (savedInstanceState == null) {
            goToDetailFragment(components)
        }
    }

    override fun createVariableView() {
        setSupportActionBar(findViewById(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.thanh_phan_combo))
    }

    // Wraps the combo in the same bundle key and shows the detail fragment with displayFragment in
    // the first branch and displayMultiFragment in the second.
    override fun goToDetailFragment(components: Components) {

        val bundle = Bundle()
        bundle.putSerializable(BUNDLE_PRODUCT_COMPONENT, components)

        handlerMultiUIwh960(
            {
                displayFragment(
                        R.id.layoutFragmentOverAll,
                        ComboDetailFragment::class.java.canonicalName!!,
                        bundle
                )

            },

            {
                displayMultiFragment(
                    R.id.layoutFragmentOverAll,
                    ComboDetailFragment::class.java.canonicalName!!,
                    "",
                    bundle
                )
            }
        )

    }

    override fun goToSearchActivity(listProduct : List<Product>) {
        val bundle = Bundle()
        // The product list travels as its toString() text, a String stored as a Serializable
        // extra.
        bundle.putSerializable("bundle_choose_session_values", listProduct.toString())
        goToActivity(
            this,
            Intent(this, SearchActivityV2::class.java).apply { putExtras(bundle) },
            false,
        )
    }

    // In the first branch, the quantity sync goes through the search presenter's debounce; in the
    // second branch nothing happens.
    override fun updateCurrentStateInListSearchProduct() {
        handlerMultiUIwh960(
            {
                searchPresenter.loadDelayDataDebounce {
                    getListCurrentPageSearch()
                }
            },
            {}
        )

    }

     fun findEditFragment() : ComboDetailFragment? {
        // Looks up the fragment by the canonical class name given when it was displayed. Returns
        // null if it is not attached.
        return findingFragment(ComboDetailFragment::class.java.canonicalName!!) as ComboDetailFragment?
    }

    private fun getCurrentPageSearch(): SearchPageFragmentV2?{
        // Asks the pager adapter for the fragment registered at the pager's current index. This is
        // null when that page has not been created yet.
        val posFragment = mSearchPageAdapter.getRegisteredFragment( findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem)
        return posFragment as SearchPageFragmentV2?
    }

    // Syncs the quantities shown on the current search page with the products chosen in the combo detail.
    fun getListCurrentPageSearch() {
        // Before showCategories has built the pager there are no search pages to update.
        if( !::mSearchPageAdapter.isInitialized ){
            return
        }

        val fragment = findEditFragment()
        if( fragment == null ){
            return
        }
        // Chosen products from the detail fragment, keyed by product id.
        val currentMapProduct = fragment.getCurrentMapProduct()

        // The sequence is lazy, so the closing toList() is what actually runs the updates. The
        // index counts only the Product entries in the list.
        getCurrentPageSearch()?.let { page ->
            page
                .adapter
                .list
                .asSequence()
                .filter { it is Product }
                .map { it as Product }
                .mapIndexed { index, product ->
                    val old = product.quantity
                    // Example: a row with id 7 shows 0.0 and the map holds id 7 with quantity 2.0,
                    // so the row becomes 2.0 and is redrawn. A row whose id is not in the map is
                    // set back to 0.0.
                    currentMapProduct[product.id]?.let{ chosenProduct  ->
                        product.quantity = chosenProduct.quantity
                    } ?: run {
                        product.quantity = 0.0
                    }

                    // Only rows whose quantity changed are redrawn.
                    if( product.quantity != old ){
                        page.adapter.updateItem(index)
                    }

                }.toList()

        }

    }

    override fun showCategories(categories: List<Categorie>) {
        //lần đầu chạy
        handlerMultiUIwh960(
            {
                // Listeners and the pager are set up once, and only when the detail fragment is
                // already attached.
                if (!::mSearchPageAdapter.isInitialized) {
                    findEditFragment()?.let { fragment ->
                        fragment.getCurrentJsonContent()
                        // The "All" chip starts highlighted.
                        updateUICategorieAll(true)
                        // Tapping "All" clears the highlight if another page is showing, then
                        // jumps to page 0.
                        findViewById<ConstraintLayout>(R.id.layoutCategoryAll).setOnClickListener { _ ->
                            if (findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem != 0) updateUICategorieAll(true)
                            showProductsWhenClickCategoriesItem(0)
                        }

                        findViewById<BaseRecycleView>(R.id.recycleCategoriesView).adapter =
                            categoriesAdapter.setListener {
                                // Tapping a category while on page 0 removes the "All" highlight,
                                // then moves to that category's page.
                                if (findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem == 0) updateUICategorieAll(false)
                                showProductsWhenClickCategoriesItem(it.position)
                            }

                        findViewById<BaseRecycleView>(R.id.recycleCategoriesView).initLinearLayoutManager(
                            LinearLayoutManager.HORIZONTAL, false
                        )

                        // tạo mới Adapter của View Pager
                        mSearchPageAdapter = SearchPageAdapterV2(this.supportFragmentManager)
                        findViewById<LockableViewPager>(R.id.viewPagerSearch).apply {
                            // Keeps one page on each side of the current page alive.
                            offscreenPageLimit = 1
                            adapter = mSearchPageAdapter
                            addOnPageChangeListener(object :
                                ViewPager.OnPageChangeListener {
                                override fun onPageScrollStateChanged(state: Int) {

                                }

                                override fun onPageScrolled(
                                    position: Int,
                                    positionOffset: Float,
                                    positionOffsetPixels: Int
                                ) {

                                }

                                // Swiping keeps the category bar and the "All" chip in step with
                                // the page.
                                override fun onPageSelected(position: Int) {
                                    updateUICategoriesWhenSwipe(position)
                                }

                            })


                        }
                    }

                }

                // With 0 or 1 categories, both the bar and the "All" chip are hidden. With 2 or
                // more, both are shown.
                findViewById<BaseRecycleView>(R.id.recycleCategoriesView).visibility =
                    if (categories.size > 1) View.VISIBLE else View.GONE
                findViewById<ConstraintLayout>(R.id.layoutCategoryAll).visibility =
                    if (categories.size <= 1) View.GONE else View.VISIBLE

            },
            {}
        )

        // Runs in both branches. The pager only gets the list once its adapter exists.
        categoriesAdapter.setList(categories.toMutableList())
        if (::mSearchPageAdapter.isInitialized) {
            mSearchPageAdapter.setList(categories.toMutableList())
        }

    }

    // True shows the chosen style on the "All" chip; false shows the plain white style.
    internal fun updateUICategorieAll(isChooseState: Boolean = true) {
        findViewById<TextView>(R.id.tvNameGroupAll).setTextColor(resources.getColor(if (isChooseState) R.color.lightPrimaryText else R.color.greyish_brown))
        findViewById<ConstraintLayout>(R.id.layoutCategoryAll).background = if (isChooseState) resources.getDrawable(R.drawable.bg_category_group_choose_v2) else resources.getDrawable(R.color.white)
    }

    // Page 0 is "All". Coming back to it syncs its quantities again.
    override fun updateUICategoriesWhenSwipe(position: Int) {
        categoriesAdapter.onItemClick(position)
        updateUICategorieAll(position == 0)
        if(position ==0){
            updateCurrentStateInListSearchProduct()
        }
    }

    override fun showProducts(page: SearchPageFragmentV2, products: List<Product>) {
        // A batch of 20 or more allows another load. Example: 15 products sets isLoadMore to
        // false.
        page.isLoadMore = products.size>=20
        page.adapter.loadMoreItem(products)
    }

    // A first empty load clears the page. A later empty load stops further loading and appends
    // nothing.
    override fun showProductsEmpty(page: SearchPageFragmentV2, isFirst: Boolean) {
        if(isFirst) page.adapter.clearAll()
        else {
            page.isLoadMore = false
            page.adapter.loadMoreItem(emptyList())
        }
    }

    override fun showProductsWhenClickCategoriesItem(position: Int) {
        // False jumps to the page without the smooth-scroll animation.
        findViewById<LockableViewPager>(R.id.viewPagerSearch).setCurrentItem(position, false)
    }

    override fun updateUISearchResult(
        page: SearchPageFragmentV2,
        isNotResult: Boolean,
        isFirst: Boolean
    ) {
        // The arguments are ignored. Every search result only triggers a quantity sync.
        updateCurrentStateInListSearchProduct()

    }

    override fun updateStateItemInList(page: SearchPageFragmentV2) {
        page.adapter.reloadAll()
    }

    override fun selectAllTextSearch() {
        // editSearch is assigned in onCreateOptionsMenu.
        searchPresenter.editSearch.selectAll()
    }

    override fun backToParent() {

    }

    override fun updateMenuTotalCountInSessionSearch() {

    }

    override fun updateUISearchAction(isSearch: Boolean) {

    }

    override fun showCategoriesEmpty() {

    }

    override fun closeFragment() {

    }

    override fun createVariableNormal() {


    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.price_book, menu)
        handlerMultiUIwh960 (
            {
                // The search view and its text field must be handed to the presenter before
                // categories load.
                searchPresenter.searchView = menu.findItem(R.id.action_search).actionView as SearchView
                searchPresenter.editSearch = searchPresenter.searchView.findViewById<View>(R.id.search_src_text) as EditText
                searchPresenter.loadCategories()
                // Shows the full category list from dataManager right away, without waiting for
                // the presenter.
                showCategories(dataManager.getFullCategory())

            },
            {
                // The second branch has no search UI, so the search action is hidden.
                menu.findItem(R.id.action_search).isVisible = false
            }
        )

        // The barcode action appears only when checkCamera() returns true.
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

            R.id.action_search -> {
                // handlerMultiUIwh960 returns the chosen lambda's value. The first branch falls
                // back to the default handling and the second consumes the click.
                handlerMultiUIwh960(
                    {
                        super.onOptionsItemSelected(item)
                    },
                    {true}
                ) as Boolean
            }
            else -> {
                super.onOptionsItemSelected(item)
            }

        }

    }

    override fun onSearchCompletedW960(product: Product) {
        findEditFragment()?.let {
            // Matches on productId, so a product already in the combo is ignored.
            val selectProducts =
                it.components.results.find { item -> item.productId == product.id }
            if (selectProducts == null) {
                // Copies into a mutable list, appends the converted product, then swaps the new
                // list back into results.
                val list = it.components.results.toMutableList()
                list.add(ComponentsDetail.convertFromProduct(product))
                it.components.results = list

                //reload header
                it.components.updateCount()
                it.updateCount(it.components)
                //reload recycle
                it.displayImageEmpty(it.components.results.isEmpty())
                it.showListComponent(it.components)
            }


        }


    }

    override fun updateMenuTotalCount(count: Double) {

    }

    // Always false.
    override fun showDialogBackRemind() : Boolean{
        return false
    }


}

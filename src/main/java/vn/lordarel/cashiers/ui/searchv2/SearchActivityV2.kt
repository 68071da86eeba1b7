/*
 * An Android screen for browsing products by category in swipeable pages and searching them, where
 * each pick goes into the presenter's chooseSession and the whole set is handed back over
 * EventBus. The intent supplies two flags and a JSON list of products already chosen, which seeds
 * chooseSession. One category list fills both the category strip and the page adapter, so a
 * category index is also a page index. Tapping a category moves the pager, and swiping the pager
 * re-selects that category. The presenter fills pages through showProducts and showProductsEmpty
 * and asks for the count labels to be refreshed.
 */
package vn.lordarel.cashiers.ui.searchv2

import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapter
import vn.lordarel.cashiers.ui.searchv2.adapter.SearchPageAdapterV2
import vn.lordarel.cashiers.ui.searchv2.fragment.SearchPageFragmentV2
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class SearchActivityV2 : BaseActivity(), SearchContractV2.View {

    /**
     * These two flags start with the same defaults used when reading the intent (false and true).
     * The presenter reaches them through the View contract's getters and setters.
     */
    private var isNoneQuantity = false
    private var loadAllProduct = true
    /**
     * Set to the pager's page when the search action is tapped, and checked again in
     * showCategories.
     */
    private var currentCategoryPosition = 0

    @Inject
    lateinit var categoriesAdapter: GroupAdapter

    @Inject
    lateinit var presenter: SearchPresenterV2

    @Inject
    lateinit var bus: EventBus

    /**
     * Kept across recreation: onSaveInstanceState writes it and createVariableReload reads it
     * back, with "" if the key is missing.
     */
    private var mTextSearch: String = ""
    private lateinit var mSearchPageAdapter: SearchPageAdapterV2

    /**
     * updateMenuTotalCount checks isInitialized before touching this, so a call made while it is
     * unset does nothing.
     */
    private lateinit var mTextCount: TextView


    companion object {
        const val BUNDLE_IS_NONE_QUANTITY = "bundle_is_none_quantity"
        const val BUNDLE_LOAD_ALL_PRODUCT = "bundle_load_all_product"
        const val BUNDLE_TEXT_SEARCH_VALUES = "bundle_text_search_values"
        const val BUNDLE_CHOOSE_SESSION_VALUES = "bundle_choose_session_values"
    }

    override fun isNoneQuantity(): Boolean {
        return this.isNoneQuantity;
    }

    override fun setNoneQuantity(isNoneQuantity: Boolean) {
        this.isNoneQuantity = isNoneQuantity;
    }

    override fun getLoadAllProduct(): Boolean {
        return this.loadAllProduct;
    }

    override fun setLoadAllProduct(loadAllProduct: Boolean) {
        this.loadAllProduct = loadAllProduct;
    }

    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_search)
        handlerMultiUIwh960({ onBackPressed() }, {})
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        try {
            // Any exception while reading the extras is swallowed, and both flags keep their field
            // defaults.
            this.isNoneQuantity = intent.getBooleanExtra(BUNDLE_IS_NONE_QUANTITY, false)
            this.loadAllProduct = intent.getBooleanExtra(BUNDLE_LOAD_ALL_PRODUCT, true)
        } catch (e: Exception) {

        }

        // A missing or empty extra leaves chooseSession untouched. Otherwise Gson parses it as a
        // JSON array, and the TypeToken keeps the List<Product> element type.
        val valuesChooseSessionArray = intent.getStringExtra(BUNDLE_CHOOSE_SESSION_VALUES)
        if (valuesChooseSessionArray != null && valuesChooseSessionArray.isNotEmpty()) {
            val productList: List<Product> = GsonBuilder().create().fromJson(valuesChooseSessionArray, object : TypeToken<List<Product>>() {}.type)
            if (productList.isNotEmpty()) {
                // Promotions are skipped; timer items start with their quantity already processed
                presenter.chooseSession.addAll(productList.filter { !it.isPromotion }.map {
                    if (it.isTimer) {
                        it.processed = it.quantity
                    }
                    it
                })
            }
        }
    }

    override fun createVariableReload(savedInstanceState: Bundle) {
        super.createVariableReload(savedInstanceState)
        this.mTextSearch = savedInstanceState.getString(BUNDLE_TEXT_SEARCH_VALUES) ?: ""
    }

    override fun createVariableView() {

        setSupportActionBar(toolbarView)
        displayIconHomeActionbar()
        if (dataManager.isScreenShop()) {
            setTitleActionBar(getString(R.string.hang_hoa))
        } else {
            setTitleActionBar(getString(R.string.thuc_don))
        }

        recycleCategoriesView.setAdapter(categoriesAdapter.setListener {
            showProductsWhenClickCategoriesItem(it.position)
        })
        // The category list is laid out reversed.
        recycleCategoriesView.initLinearLayoutManager(isReverse = true)
        mSearchPageAdapter = SearchPageAdapterV2(supportFragmentManager)
        // A limit of 1 keeps one page alive on each side of the current page, and
        // createVariableNormal sizes the fragment cache from it as 1*2+1 = 3.
        viewPagerProduct.setOffscreenPageLimit(1);
        viewPagerProduct.setAdapter(mSearchPageAdapter)
        viewPagerProduct.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {

            }

            override fun onPageSelected(position: Int) {
                updateUICategoriesWhenSwipe(position)
                // chooseSession may have changed while another page was showing, so the newly
                // selected page refreshes its chosen state. The safe call skips pages that are not
                // registered yet.
                getCurrentPageSearch(position)?.updateListProductStateChoose()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        btnApply.setOnClickListener { backToParent() }
    }

    private fun getCurrentPageSearch(position: Int): SearchPageFragmentV2? {
        // This is null when the adapter has no fragment registered for the position.
        return mSearchPageAdapter.getRegisteredFragment(position) as SearchPageFragmentV2?
    }

    override fun createVariableNormal() {
        setCountCacheFragment(
            ((viewPagerProduct.getOffscreenPageLimit() * 2) + 1)
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.search, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // The search view and its inner text field are stored on the presenter, where
        // closeFragment and selectAllTextSearch read them later.
        presenter.searchView = searchItem.actionView as SearchView
        presenter.editSearch =
            presenter.searchView.findViewById<View>(R.id.search_src_text) as EditText
        presenter.loadCategories()
        // The full cached category list from dataManager is shown right away, filling both
        // adapters.
        showCategories(dataManager.getFullCategory())
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_count -> {}
            R.id.action_done -> backToParent()
            // Home goes through the same reminder as the back key, and its result is always true.
            android.R.id.home -> return showDialogBackRemind()
            // Records which page was open when search started.
            R.id.action_search -> currentCategoryPosition = viewPagerProduct.getCurrentItem()
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed here, and showDialogBackRemind decides whether to leave. Leaving
        // happens through closeFragment, which calls onBackPressed itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return showDialogBackRemind()
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(BUNDLE_TEXT_SEARCH_VALUES, mTextSearch)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showCategories(categories: List<Categorie>) {
        categoriesAdapter.setList(categories.toMutableList())
        mSearchPageAdapter.setList(categories.toMutableList())
        // The category adapter is reset to position 0 only when a search began away from the first
        // page and there is more than one category. For example, a search started on page 3 with 5
        // categories returns the highlight to 0.
        if (currentCategoryPosition != 0 && categories.size > 1) {
            categoriesAdapter.setCurrentPosition(0)
        }
    }

    override fun updateUICategoriesWhenSwipe(position: Int) {
        // The category click is not run directly but handed to presenter.loadDelayDataDebounce as
        // a block.
        presenter.loadDelayDataDebounce {
            categoriesAdapter.onItemClick(position)
        }
    }

    override fun showProducts(page: SearchPageFragmentV2, products: List<Product>) {
        // A batch of 20 or more turns on load-more, while a smaller batch turns it off. For
        // example, 20 items keep paging on and 7 items stop it.
        page.isLoadMore = products.size >= 20
        page.adapter.loadMoreItem(products)
    }

    /**
     * On the first load the page is cleared. On a later load, paging stops and an empty batch is
     * appended.
     */
    override fun showProductsEmpty(page: SearchPageFragmentV2, isFirst: Boolean) {
        if (isFirst) {
            page.adapter.clearAll()
        } else {
            page.isLoadMore = false
            page.adapter.loadMoreItem(emptyList())
        }
    }

    override fun showProductsWhenClickCategoriesItem(position: Int) {
        // Passing false jumps straight to the page without a scroll animation, and the adapter is
        // then told its data changed.
        viewPagerProduct.setCurrentItem(position, false)
        mSearchPageAdapter.notifyDataSetChanged()
    }

    override fun updateUISearchAction(isSearch: Boolean) {
        recycleCategoriesView.setVisibility(if (isSearch) View.GONE else View.VISIBLE)
    }

    override fun updateUISearchResult(
        page: SearchPageFragmentV2,
        isNotResult: Boolean,
        isFirst: Boolean
    ) {
    }

    override fun onSearchCompletedW960(product: Product) {

    }

    override fun showCategoriesEmpty() {

    }

    override fun showDialogBackRemind(): Boolean {
        // When presenter.isZinClick is set, the screen closes without asking. Otherwise a
        // non-empty chooseSession brings up a dialog: yes sends the picks, no closes without
        // sending them, and the third button only dismisses the dialog.
        if (presenter.isZinClick) {
            closeFragment()
        } else {
            if (presenter.chooseSession.isNotEmpty()) {
                showDialogBasic(
                    R.string.nhac_nho, R.string.thong_bao_luu_thay_doi, true,
                    R.string.co, { backToParent() },
                    R.string.khong, { closeFragment() },
                    R.string.huy
                )
            } else {
                closeFragment()
            }
        }

        // Always true, so callers treat the event as handled.
        return true
    }

    override fun closeFragment() {
        hideSoftKeyboard(presenter.searchView)
        onBackPressed()
    }

    override fun updateMenuTotalCount(count: Double) {
        if (this::mTextCount.isInitialized) {
            // The new count is compared in its formatted form, so the animation and text update
            // are skipped when the visible label would not change.
            val textCount = mTextCount.text.toString()
            val newCount = count.formatQuantity()
            if (textCount != newCount) {
                handlerMultiUIwh960({}) {
                    animation.cancel()
                    mTextCount.startAnimation(animation)
                    mTextCount.text = newCount
                }
            }
        }
    }

    override fun updateStateItemInList(page: SearchPageFragmentV2) {
        page.adapter.reloadAll()
    }

    override fun backToParent() {
        // The whole chooseSession is posted together with JsonContent().pos, and then the screen
        // closes.
        bus.post(BusEvent.SendDataAfterSearchComplete(JsonContent().pos, presenter.chooseSession))
        closeFragment()
    }

    override fun updateMenuTotalCountInSessionSearch() {
        handlerMultiUIwh960({}) {
            // Quantities of every entry in the choose-session map are summed into the apply button
            // label. For example, quantities 2 and 1.5 give 3.5, which numberFormat then formats.
            var count = 0.0
            presenter.getMapChooseSession().values.forEach {
                count += it.quantity
            }
            val format = count.numberFormat()
            btnApply.text = String.format(resources.getString(R.string.chon_ffs_hang_hoa), format)
        }
    }

    /**
     * Selects all text in the search field held by the presenter.
     */
    override fun selectAllTextSearch() {
        presenter.editSearch.selectAll()
    }
}

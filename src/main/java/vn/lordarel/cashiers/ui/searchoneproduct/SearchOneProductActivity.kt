/*
 * Shows a product picker paged by category, where the user picks one product or, in promotion
 * mode, a condition product and then a promotion product. Intent extras set the mode and seed the
 * presenter's chooseSession with earlier picks. Creating the options menu hands the search view to
 * the presenter and loads categories, which fill both the category strip and the ViewPager pages.
 * Category clicks and page swipes keep each other in step. Apply either posts a bus event, moves
 * on to the promotion step, or returns both picks as the activity result, and every back path goes
 * through showDialogBackRemind.
 */
package vn.lordarel.cashiers.ui.searchoneproduct

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_search_one_product.*

import org.greenrobot.eventbus.EventBus

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.BusEvent
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.listener.StartSnapHelper
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapter
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2
import vn.lordarel.cashiers.ui.searchoneproduct.adapter.SearchPageOneProductAdapter
import vn.lordarel.cashiers.ui.searchoneproduct.fragment.SearchPageFragmentOneProduct
import vn.lordarel.cashiers.util.extension.formatQuantity
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.util.extension.getCountAndSpaceInGrid

class SearchOneProductActivity : BaseActivity(), SearchOneProductContract.View {
    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var categoriesAdapter: GroupAdapter
    @Inject
    lateinit var categoriesAdapterV2: GroupAdapterV2
    /**
     * Page index saved when the search action is tapped; showCategories uses a non-zero value to
     * reset both category adapters to position 0.
     */
    private var currentCategoryPosition: Int = 0
    override var isNoneQuantity: Boolean = false
    /**
     * Gates btnApply: it becomes true when a product is picked and is cleared again when the
     * promotion step starts.
     */
    internal var isChooseProduct: Boolean = false
    override var loadAllProduct: Boolean = true
    private var mTextSearch: String = ""
    override var isPromotion: Boolean = false
    /**
     * True while the condition product is being chosen and false during the promotion step;
     * chooseProductPromotion and the back handling branch on it.
     */
    internal var isProductCondition = true
    private lateinit var mTextCount: TextView
    /**
     * The picks of the two promotion steps, kept so that each can be taken out of or put back into
     * chooseSession when the step changes.
     */
    private var mProductCondition =
        Product()
    private var mProductPromotion = Product()
    /**
     * Product chosen in single-choice mode and posted on the bus by Apply.
     */
    private var mProduct: Product =
        Product()

    @Inject
    lateinit var presenter: SearchOneProductPresenter

    private lateinit var mSearchPageAdapter: SearchPageOneProductAdapter

    override fun createLayout() {
        // Injection must run before attachView, because presenter is an injected lateinit field
        // and reading it earlier would throw.
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_search_one_product)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {
        // Any failure while reading these extras is swallowed, so the fields keep their declared
        // defaults (quantity shown, all products loaded, no promotion).
        try {
            isNoneQuantity =
                intent.getBooleanExtra(BUNDLE_IS_NONE_QUANTITY, false)
            loadAllProduct =
                intent.getBooleanExtra(BUNDLE_LOAD_ALL_PRODUCT, true)
            isPromotion =
                intent.getBooleanExtra(BUNDLE_IS_PROMOTION, false)
        } catch (e: Exception) {
        }
        val chooseSession = intent.getStringExtra(BUNDLE_CHOOSE_SESSION_VALUES)
        if (chooseSession != null) {
            if (chooseSession.isNotEmpty()) {
                val listChooseProducts = GsonBuilder().create().fromJson<List<Product>>(chooseSession,
                    object : TypeToken<List<Product>>() {

                    }.getType()
                )
                if (listChooseProducts.isNotEmpty()) {
                    // Promotion items are dropped from the seeded session, and for timer products
                    // processed is set to the incoming quantity; apply mutates the deserialized
                    // objects before they are added.
                    presenter.chooseSession.addAll(listChooseProducts.filter { !it.isPromotion }.map { it.apply { if (isTimer) processed = this.quantity } })
                }
            }
        }
    }


    override fun createVariableReload(savedInstanceState: Bundle) {
        super.createVariableReload(savedInstanceState)
        // The !! throws if the key is absent, which relies on onSaveInstanceState having written
        // it into this bundle.
        mTextSearch =
            savedInstanceState.getString(BUNDLE_TEXT_SEARCH_VALUES)!!
    }

    override fun createVariableView() {

        setSupportActionBar(toolbarView)
        displayIconHomeActionbar()
        if (isPromotion) {
            setTitleActionBar(getString(R.string.san_pham_dieu_kien))
            btnApply.text = getString(R.string.chon_san_pham_dieu_kien)
        } else {
            setTitleActionBar(getString(R.string.san_pham))
        }
        // handlerMultiUIwh960 runs one of its two lambdas; the first adds a separate "All" entry,
        // and the second uses a plain horizontal category list.
        handlerMultiUIwh960({
            updateUICategorieAll(true)
            layoutCategoryAll.setOnClickListener {
                if (viewPagerProduct.currentItem != 0) {
                    updateUICategorieAll(true)
                }
                showProductsWhenClickCategoriesItem(0)
            }
            recycleCategoriesView.adapter = categoriesAdapterV2.setListener {
                // Leaving page 0 through a category click removes the highlight from the "All"
                // entry.
                if (viewPagerProduct.currentItem == 0) {
                    updateUICategorieAll(false)
                }
                showProductsWhenClickCategoriesItem(it.position)
            }
            setCategoryRecycler()
        }, {
            recycleCategoriesView.adapter = categoriesAdapter.setListener {
                showProductsWhenClickCategoriesItem(it.position)
            }
            recycleCategoriesView.initLinearLayoutManager(isHorizontal = true)
        })
        mSearchPageAdapter = SearchPageOneProductAdapter(supportFragmentManager)

        // One offscreen page on each side; createVariableNormal derives the fragment cache size
        // from this value.
        viewPagerProduct.offscreenPageLimit = 1
        viewPagerProduct.adapter = mSearchPageAdapter
        viewPagerProduct.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, b: Int) {
            }

            // Keeps the category highlight in line with the swiped page, then refreshes the chosen
            // state of the newly visible page when its fragment is registered.
            override fun onPageSelected(position: Int) {
                handlerMultiUIwh960({
                    if (position == 0) {
                        updateUICategorieAll(true)
                    } else {
                        updateUICategorieAll(false)
                    }
                }, {})
                updateUICategoriesWhenSwipe(position)
                val pageSearch = getCurrentPageSearch(position)
                pageSearch?.let { pageSearch.updateListProductStateChoose() }
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
        // In promotion mode the condition product is chosen first, then the promotion product
        btnApply.setOnClickListener {
            if (!isChooseProduct) {
                showToast(R.string.vui_long_chon_san_pham, false, 4)
            } else {
                if (isPromotion) {
                    if (isProductCondition) {
                        isProductCondition = false
                        setTitleActionBar(getString(R.string.san_pham_khuyen_mai))
                        btnApply.text = getString(R.string.chon_san_pham_khuyen_mai)
                        isChooseProduct = false
                        // The condition pick is taken out of the session so the promotion step
                        // starts with nothing marked as chosen; resetting the adapter rebuilds the
                        // pages and the strip goes back to the first category.
                        presenter.chooseSession.remove(mProductCondition)
                        viewPagerProduct.adapter = mSearchPageAdapter
                        updateUICategoriesWhenSwipe(0)
                        handlerMultiUIwh960({
                            updateUICategorieAll(true)
                        }, {})
                    } else {
                        val intent = Intent()
                        val bundle = Bundle()
                        // The caller receives both picks as Serializable extras under these two
                        // keys.
                        bundle.putSerializable("product_condition", mProductCondition)
                        bundle.putSerializable("product_promotion", mProductPromotion)
                        intent.putExtras(bundle)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                } else {
                    // Single-choice mode only posts the event and leaves this activity open.
                    bus.post(BusEvent.ChooseOneProduct(
                        mProduct
                    ))
                }
            }
        }
    }

    /**
     * Returns null when no fragment is registered for the position, for example a page not created
     * yet; a registered fragment of another type would make the cast throw.
     */
    fun getCurrentPageSearch(position: Int): SearchPageFragmentOneProduct? {
        val search = mSearchPageAdapter.getRegisteredFragment(position)
        return if (search != null) {
            search as SearchPageFragmentOneProduct
        } else null
    }


    fun setCategoryRecycler() {
        // The preference chooses a linear category list, or otherwise a two-row grid placed above
        // the pager.
        if (preferencesHelper.getCategoriesVertical()) {
            recycleCategoriesView.initLinearLayoutManager(0, false)
        } else {
            val itemProductViewDimension = resources.getDimensionPixelSize(widthItemProduct)
            // Only the spacing from the returned pair is used; the item count is ignored.
            val sizesBySpaceAndCount = getCountAndSpaceInGrid(itemProductViewDimension,resources,0.6f)
            val (_, space) = sizesBySpaceAndCount
            recycleCategoriesView.initGridLayoutManager(
                space, 2,
                itemProductViewDimension, true, false
            )
            val layout = findViewById<ConstraintLayout>(R.id.layoutParent)
            // Re-anchors the category list to full width under include11 and places the pager
            // directly below it, replacing the layout's original constraints.
            ConstraintSet().run {
                clone(layout)
                connect(R.id.recycleCategoriesView, ConstraintSet.START, R.id.layoutParent, ConstraintSet.START, 0)
                connect(R.id.recycleCategoriesView, ConstraintSet.TOP, R.id.include11, ConstraintSet.BOTTOM, 0)
                connect(R.id.recycleCategoriesView, ConstraintSet.END, R.id.layoutParent, ConstraintSet.END, 0)
                clear(R.id.recycleCategoriesView, ConstraintSet.BOTTOM)
                clear(R.id.viewPagerProduct, ConstraintSet.TOP)
                clear(R.id.viewPagerProduct, ConstraintSet.START)
                connect(
                    R.id.viewPagerProduct, ConstraintSet.START,
                    R.id.layoutParent, ConstraintSet.START, 0
                )
                connect(
                    R.id.viewPagerProduct, ConstraintSet.TOP, R.id.recycleCategoriesView,
                    ConstraintSet.BOTTOM, 0
                )

                applyTo(layout)
            }
            layout.viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    findViewById<BaseRecycleView>(R.id.recycleCategoriesView).layoutParams.run {
                        width = 0
                        // Fits exactly two grid rows: for example, a 40 px item height and 8 px
                        // space give (40 + 8) * 2 = 96 px. The listener stays attached, so this
                        // runs on every global layout pass.
                        height = (resources.getDimensionPixelSize(R.dimen.height_item_group_layout_v2) + space) * 2
                    }
                    findViewById<BaseRecycleView>(R.id.recycleCategoriesView).requestLayout()
                }
            })

            findViewById<BaseRecycleView>(R.id.recycleCategoriesView).background = null
        }
        // The start snap helper is attached in both layout modes.
        val tabLayoutHelper = StartSnapHelper()
        recycleCategoriesView.attachStartSnapHelper(tabLayoutHelper)
    }


    /**
     * Styles the "All" entry as selected (primary text on the chosen background) or as unselected
     * (brown text on white).
     */
    fun updateUICategorieAll(isChooseState: Boolean = true) {
        tvNameGroupAll.setTextColor(
            resources.getColor(
                if (isChooseState) R.color.lightPrimaryText
                else R.color.greyish_brown
            )
        )
        layoutCategoryAll.background = if (isChooseState) resources.getDrawable(R.drawable.bg_category_group_choose_v2)
        else resources.getDrawable(R.color.white)
    }

    override fun createVariableNormal() {
        // With offscreenPageLimit 1 this gives 1 * 2 + 1 = 3 cached fragments: the current page
        // plus one on each side.
        setCountCacheFragment(viewPagerProduct.offscreenPageLimit * 2 + 1)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)
        val searchViewItem = menu.findItem(R.id.action_search)
        // The presenter needs these view references before it loads categories; search,
        // selectAllTextSearch and closeFragment all read them later.
        presenter.searchView = searchViewItem.actionView as SearchView
        presenter.editSearch = presenter.searchView.findViewById<View>(R.id.search_src_text) as EditText
        presenter.loadCategories()
        // Shows the full category list right away, without waiting for loadCategories.
        showCategories(dataManager.getFullCategory())
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var id = item.itemId
        return when (id) {
            R.id.action_search -> {
                currentCategoryPosition = viewPagerProduct.currentItem
                true
            }
            R.id.action_done -> {
                backToParent()
                true
            }
            // The count item is consumed without any action.
            R.id.action_count -> {

                true
            }
            android.R.id.home -> {
                // showDialogBackRemind always returns true, so the Up press is always consumed.
                showDialogBackRemind()
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onKeyDown(code: Int, event: KeyEvent?): Boolean {
        if (code === KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here; leaving the activity happens only through
            // closeFragment.
            return showDialogBackRemind()
        }
        return super.onKeyDown(code, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(BUNDLE_TEXT_SEARCH_VALUES, mTextSearch)
    }

    override fun onDestroy() {
        // Detaches before super so the presenter stops calling into a view that is being
        // destroyed.
        presenter.detachView()
        super.onDestroy()
    }

    override fun showCategories(categories: List<Categorie>) {
        handlerMultiUIwh960({
            categoriesAdapterV2.setList(categories.toMutableList())
        }, { categoriesAdapter.setList(categories.toMutableList()) })
        // Every receiver gets its own mutable copy, so a change in one adapter does not affect the
        // others.
        mSearchPageAdapter.setList(categories.toMutableList())
        // The "All" entry is shown only with vertical categories and more than one category.
        layoutCategoryAll?.run { visibility = if (preferencesHelper.getCategoriesVertical() && categories.size > 1) View.VISIBLE else View.GONE }
        // If search was opened from a page other than the first and there are several categories,
        // both adapters go back to position 0.
        if (currentCategoryPosition != 0) {
            if (categories.size > 1) {
                run {
                    categoriesAdapterV2.setCurrentPosition(0)
                    categoriesAdapter.setCurrentPosition(0)
                }
            }
        }
    }

    override fun showCategoriesEmpty() {

    }

    override fun updateUICategoriesWhenSwipe(position: Int) {
        handlerMultiUIwh960({
            // Debounced through the presenter, so a fast run of swipes triggers only the last
            // highlight.
            presenter.loadDelayDataDebounce {
                categoriesAdapterV2.onItemClick(position)
            }
        }, {
            presenter.loadDelayDataDebounce {
                categoriesAdapter.onItemClick(position)
            }
        })
    }

    override fun showProducts(page: SearchPageFragmentOneProduct, products: List<Product>) {
        // More pages are requested only when this batch has at least 20 items: 20 results enable
        // load-more, 19 disable it.
        page.isLoadMore = products.size >= 20
        page.adapter.loadMoreItem(products)
    }

    override fun showProductsEmpty(page: SearchPageFragmentOneProduct, isFirst: Boolean) {
        // A first load with no results empties the list; a later empty batch stops load-more and
        // appends nothing.
        if (isFirst) {
            page.adapter.clearAll()
        } else {
            page.isLoadMore = false
            page.adapter.loadMoreItem(listOf())
        }
    }

    override fun showProductsWhenClickCategoriesItem(position: Int) {
        // Jumps without animation, and notifyDataSetChanged makes the adapter rebuild its pages.
        viewPagerProduct.setCurrentItem(position, false)
        mSearchPageAdapter.notifyDataSetChanged()
    }

    override fun onSearchCompletedW960(product: Product) {
    }

    override fun updateUISearchAction(isSearch: Boolean) {
        // The category strip is hidden while a search is active.
        recycleCategoriesView.visibility = if (isSearch) View.GONE else View.VISIBLE
    }

    override fun updateUISearchResult(page: SearchPageFragmentOneProduct, isNotResult: Boolean, isFirst: Boolean) {
    }


    override fun updateMenuTotalCount(count: Double) {
        // Returns quietly until mTextCount has been initialized.
        if (!this::mTextCount.isInitialized) return
        val currentQuantity = mTextCount.text.toString()
        val countQuantityFormat = count.formatQuantity()

        // Animates and updates only when the formatted text changes, so repeated equal counts do
        // not restart the animation; the first lambda does nothing.
        if (currentQuantity != countQuantityFormat) {
            handlerMultiUIwh960({
            }, {
                animation.cancel()
                mTextCount.startAnimation(animation)
                mTextCount.text = "$countQuantityFormat"
            })
        }
    }

    override fun updateMenuTotalCountInSessionSearch() {

    }

    override fun updateStateItemInList(page: SearchPageFragmentOneProduct) {
        // When the session is not empty, every product whose id differs from the first chosen item
        // gets quantity 0.0, so at most that one id keeps a quantity; an empty session leaves the
        // list as it is.
        page.adapter.list.forEach {
            if (it is Product) {
                if (!presenter.chooseSession.isNullOrEmpty()) {
                    val productInList = it
                    if (productInList.id != presenter.chooseSession[0].id) {
                        productInList.quantity = 0.0
                    }
                }
            }
        }
        page.adapter.reloadAll()
    }

    override fun showDialogBackRemind(): Boolean {
        // With isZinClick set during the promotion step, back returns to the condition step: the
        // promotion pick is removed, the condition pick is put back, and Apply is enabled again.
        if (presenter.isZinClick) {
            if (!isProductCondition) {
                setTitleActionBar(getString(R.string.san_pham_dieu_kien))
                btnApply.text = getString(R.string.chon_san_pham_dieu_kien)
                // The promotion pick is removed only when it does not equal a freshly built
                // Product.
                if (mProductPromotion != Product())
                    presenter.chooseSession.remove(mProductPromotion)
                presenter.chooseSession.add(mProductCondition)
                isChooseProduct = true
                isProductCondition = true
                viewPagerProduct.adapter = mSearchPageAdapter
                updateUICategoriesWhenSwipe(0)
                handlerMultiUIwh960({
                    updateUICategorieAll(true)
                }, {})
            } else {
                closeFragment()
            }
        } else {
            // Without isZinClick, a non-empty session first asks whether to keep the changes; both
            // answers end up in closeFragment, because backToParent only calls it.
            if (!presenter.chooseSession.isNullOrEmpty()) {
                showDialogBasic(R.string.nhac_nho, R.string.thong_bao_luu_thay_doi
                    , true,
                    R.string.co, {
                        backToParent()
                    },
                    R.string.khong, {
                        closeFragment()
                    }, R.string.huy
                )
            } else {
                closeFragment()
            }
        }
        return true
    }

    override fun closeFragment() {
        // Hides the keyboard through the presenter's search view before the normal back handling
        // runs.
        hideSoftKeyboard(presenter.searchView)
        onBackPressed()
    }

    override fun backToParent() {
        closeFragment()
    }

    override fun selectAllTextSearch() {
        presenter.editSearch.selectAll()
    }

    override fun chooseProductPromotion(product: Product) {
        val empty = Product()
        // The new pick is added first, and then the earlier pick of the current step is removed
        // and replaced, so the session holds at most one pick per step.
        presenter.chooseSession.add(product)
        if (empty != Product()) {
            presenter.chooseSession.remove(empty)
        }
        if (isProductCondition) {
            presenter.chooseSession.remove(mProductCondition)
            isChooseProduct = true
            mProductCondition = product
        } else {
            isChooseProduct = true
            presenter.chooseSession.remove(mProductPromotion)
            mProductPromotion = product
        }
    }

    override fun chooseOneProduct(product: Product) {
        mProduct = product
        isChooseProduct = true
    }

    companion object {
        /**
         * Intent and state keys: mode flags, the JSON list that seeds chooseSession, and the saved
         * search text.
         */
        const val BUNDLE_LOAD_ALL_PRODUCT =
            "bundle_load_all_product"
        const val BUNDLE_IS_PROMOTION =
            "bundle_is_promotion"
        const val BUNDLE_TEXT_SEARCH_VALUES =
            "bundle_text_search_values"
        const val BUNDLE_IS_NONE_QUANTITY =
            "bundle_is_none_quantity"
        const val BUNDLE_CHOOSE_SESSION_VALUES =
            "bundle_choose_session_values"
    }
}

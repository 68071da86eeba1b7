/*
 * Settings screen for the product-picking layout: the user sets the orientation of the category
 * strip, the product tile size, and the product order by dragging. The injected presenter loads
 * saved positions, categories and the first product page. Results come back through
 * showCategoryList and showListMenu. A size radio writes its choice to preferences at once and
 * reloads the list. Apply marks the screen saved, stores the orientation and, only after a drag,
 * saves positions through the presenter. Back without Apply puts the earlier size back, and
 * scrolling to the end fetches products in pages of 20 behind a LoadMore placeholder.
 */
package vn.lordarel.cashiers.ui.cashiersetting

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_cashier_setting.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.recycle.listener.StartSnapHelper
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapter
import vn.lordarel.cashiers.ui.main.adapter.GroupAdapterV2
import vn.lordarel.cashiers.ui.search.adapter.ProductAdapter
import vn.lordarel.cashierspos365.ui.basic.BaseActivity
import vn.lordarel.cashierspos365.util.extension.getCountAndSpaceInGrid

class CashierSettingActivity : BaseActivity(), CashierSettingContract.View, OnEndlessScrolling {
    @Inject
    lateinit var adapterGroup: GroupAdapterV2

    @Inject
    lateinit var adapterGroupDefault: GroupAdapter


    @Inject
    lateinit var adapterMenu: ProductAdapter

    /**
     * Set true by Apply and false by any size radio change. onBackPressed reads it to decide
     * whether the size must be restored.
     */
    internal var isSaved = false

    /**
     * Becomes true on the first drag move and stays true, so every later Apply also saves
     * positions through the presenter.
     */
    internal var ischangeProductPosition = false

    @Inject
    lateinit var presenter: CashierSettingPresenter

    /**
     * Size code as mapped by the radios: 1 small, 2 default, 3 large. It holds the value read at
     * start or at the last Apply.
     */
    private var sizeMenuItemClone = 0

    // The drag helper attached to recyclerMenu, detached before a new one is attached.
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Loaded once on first use and shared by the category and product lists.
     */
    private val layoutAnimation: LayoutAnimationController by lazy {
        AnimationUtils.loadLayoutAnimation(
            this,
            R.anim.zlayout_fall_down
        )
    }

    /**
     * True while the last page had at least 20 products. A page of 20 keeps paging on; a page of
     * 13 stops it.
     */
    var isLoadMore: Boolean = true

    /**
     * Injection must run first because the presenter and adapters are lateinit and reading them
     * before inject throws.
     */
    override fun createLayout() {
        activityComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_cashier_setting)
    }

    override fun createVariableStart(savedInstanceState: Bundle?) {

    }

    override fun createVariableView() {
        // Local but captured by the toggle and Apply listeners, so Apply stores whatever the last
        // toggle left. If the toggle block is not used, Apply writes back the value read here.
        var isVertical = preferencesHelper.categoriesVertical
        sizeMenuItemClone = preferencesHelper.menuItemSize
        setToolBar()



        // Gets two blocks: the first uses GroupAdapterV2 with an orientation toggle, and the
        // second uses GroupAdapter in a fixed horizontal list.
        handlerMultiUIwh960({
            recycleCategoriesView.adapter = adapterGroup.setListener {

            }
            setRecyclerGroupHw960(isVertical)
            recycleCategoriesView.attachStartSnapHelper(StartSnapHelper())

            btnChangePosition.text =
                if (isVertical) getString(R.string.xoay_ngang) else getString(R.string.xoay_doc)

            // A toggle only relays the screen; nothing is persisted until Apply.
            btnChangePosition.setOnClickListener {
                isVertical = !isVertical
                setRecyclerGroupHw960(isVertical)
                btnChangePosition.text =
                    if (isVertical) getString(R.string.xoay_ngang) else getString(R.string.xoay_doc)
            }

        }, {
            setRecyclerGroupDefault()
        })


        recyclerMenu.adapter = adapterMenu.setListener {
            0.0
        }

        setRecyclerMenu()
        // Any stored value outside 1 to 3, such as 0, checks the default button. This runs before
        // the change listener is set, so it writes nothing and does not reload.
        when (sizeMenuItemClone) {
            1 -> rdnSmall.isChecked = true
            2 -> rdnDefault.isChecked = true
            3 -> rdnLarge.isChecked = true
            else -> rdnDefault.isChecked = true
        }

        // Each choice is saved to preferences first, because setRecyclerMenu reads the tile width
        // from the stored size. The grid is then rebuilt and the list reloaded from the first
        // page.
        rdGroupSizeMenu.setOnCheckedChangeListener { group, checkedId ->
            isSaved = false
            when (checkedId) {
                R.id.rdnSmall -> {
                    preferencesHelper.putMenuItemSize(1)
                    setRecyclerMenu()
                    reloadListMenu()
                }
                R.id.rdnDefault -> {
                    preferencesHelper.putMenuItemSize(2)
                    setRecyclerMenu()
                    reloadListMenu()
                }
                R.id.rdnLarge -> {
                    preferencesHelper.putMenuItemSize(3)
                    setRecyclerMenu()
                    reloadListMenu()
                }
            }

        }

        btnApply.setOnClickListener {
            isSaved = true
            // The applied size is the one Back restores from now on.
            sizeMenuItemClone = preferencesHelper.menuItemSize
            preferencesHelper.putCategoriesVertical(isVertical);
            // With no drag, success is shown without a presenter call. With a drag, the toast
            // depends on the boolean the save passes back.
            if (ischangeProductPosition) {
                presenter.saveListPosition {
                    if (it) {
                        showToast(R.string.cap_nhat_du_lieu_thanh_cong, false, 2)

                    } else {
                        showToast(R.string.thong_bao_loi_xu_ly_du_lieu, false, 1)

                    }
                }
            } else
                showToast(R.string.cap_nhat_du_lieu_thanh_cong, false, 2)

        }

    }

    /**
     * Offset 0 requests the first product page; later pages come from loadNextPage.
     */
    override fun createVariableNormal() {
        presenter.getListPosition()
        presenter.getCategory()
        presenter.getListMenu(0)
    }

    override fun setToolBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarView))
        displayIconHomeActionbar()
        setTitleActionBar(getString(R.string.cai_dat_man_hinh_chon_san_pham))
    }

    /**
     * Horizontal linear list of categories using GroupAdapter.
     */
    private fun setRecyclerGroupDefault() {
        recycleCategoriesView.adapter = adapterGroupDefault.setListener {

        }

        recycleCategoriesView.initLinearLayoutManager(isHorizontal = true)
    }

    /**
     * Rebuilds the constraints from the current layout. Vertical puts the categories in a column
     * from below include11 to the bottom with the menu to its right. Otherwise the categories form
     * a row ending at guideline22 with the menu below it. The bounds change is animated over 500
     * ms.
     */
    fun setRecyclerGroupHw960(isVertical: Boolean) {
        recycleCategoriesView.layoutAnimation = layoutAnimation
        val layout = findViewById<ConstraintLayout>(R.id.layoutParent)
        val constraints = ConstraintSet()
        constraints.clone(layout)

        // A manager only exists after a previous setup. Its decorations are removed so the old
        // spacing is not kept alongside the new grid's.
        if (recycleCategoriesView.layoutManager != null) {
            recycleCategoriesView.removeItemDecor()
        }
        if (isVertical) {
            constraints.connect(R.id.recycleCategoriesView, ConstraintSet.START, R.id.layoutParent, ConstraintSet.START, 0)
            constraints.connect(R.id.recycleCategoriesView, ConstraintSet.TOP, R.id.include11, ConstraintSet.BOTTOM, 0)
            constraints.connect(R.id.recycleCategoriesView, ConstraintSet.BOTTOM, R.id.layoutParent, ConstraintSet.BOTTOM, 0)
            constraints.clear(R.id.recycleCategoriesView, ConstraintSet.END)

            constraints.clear(R.id.recyclerMenu, ConstraintSet.START)
            constraints.clear(R.id.recyclerMenu, ConstraintSet.TOP)


            constraints.connect(R.id.recyclerMenu, ConstraintSet.START, R.id.recycleCategoriesView, ConstraintSet.END, 0)
            constraints.connect(R.id.recyclerMenu, ConstraintSet.TOP, R.id.include11, ConstraintSet.BOTTOM, 0)

            constraints.applyTo(layout)

            // Each listener removes itself after its first pass, so a toggle leaves no listener
            // behind to request layout again or to set the other orientation's sizes. The sizes
            // are set after layout because constraint changes applied above would otherwise be
            // measured against the old params.
            layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    recycleCategoriesView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    recycleCategoriesView.layoutParams.height = 0
                    recycleCategoriesView.requestLayout()
                }
            })

            recycleCategoriesView.initLinearLayoutManager(0, false)

        } else {
            // Only the spacing from getCountAndSpaceInGrid is used here; the grid is given 2 as
            // its count below.
            var sizeWidthPircle = resources.getDimensionPixelSize(getWidthItemProduct())
            val (_, spaceSize) = getCountAndSpaceInGrid(sizeWidthPircle, resources, 0.6f)

            constraints.connect(R.id.recycleCategoriesView, ConstraintSet.START, R.id.layoutParent, ConstraintSet.START, 0)
            constraints.connect(R.id.recycleCategoriesView, ConstraintSet.TOP, R.id.include11, ConstraintSet.BOTTOM, 0)
            constraints.connect(R.id.recycleCategoriesView, ConstraintSet.END, R.id.guideline22, ConstraintSet.START, 0)
            constraints.clear(R.id.recycleCategoriesView, ConstraintSet.BOTTOM)

            constraints.clear(R.id.recyclerMenu, ConstraintSet.START)
            constraints.clear(R.id.recyclerMenu, ConstraintSet.TOP)

            constraints.connect(R.id.recyclerMenu, ConstraintSet.START, R.id.layoutParent, ConstraintSet.START, 0)
            constraints.connect(R.id.recyclerMenu, ConstraintSet.TOP, R.id.recycleCategoriesView, ConstraintSet.BOTTOM, 0)

            constraints.applyTo(layout)

            layout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    recycleCategoriesView.layoutParams.width = 0
                    recycleCategoriesView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    recycleCategoriesView.requestLayout()
                }
            })
            recycleCategoriesView.initGridLayoutManager(spaceSize, 2, sizeWidthPircle,true, false)
        }
        TransitionManager.beginDelayedTransition(layout, ChangeBounds().setDuration(500))
        ObjectAnimator.ofFloat(recycleCategoriesView, "rotation", 0f, 270f)

    }

    /**
     * Runs at setup and after each size change. In the first block the column count and spacing
     * come from getCountAndSpaceInGrid, using the tile width for the stored size; the second block
     * uses a linear list.
     */
    private fun setRecyclerMenu() {
        handlerMultiUIwh960({
            recyclerMenu.layoutAnimation = layoutAnimation
            val sizeWidthPircle = resources.getDimensionPixelSize(getWidthItemProductCustom())
            val (spanCount, spaceSize) = getCountAndSpaceInGrid(sizeWidthPircle, resources, 0.6f)

            if (recyclerMenu.layoutManager != null) {
                recyclerMenu.removeItemDecor()
            }

            recyclerMenu.initGridLayoutManager(spaceSize, spanCount, sizeWidthPircle)
        }, {
            recyclerMenu.initLinearLayoutManager(0, false)
        })

        recyclerMenu.setOnEndlessScrolling(this)

        // Drag and drop to reorder the products
        val simpleItemTouchCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Only moves the row on screen; the order in the data is changed in onMoved.
                adapterMenu.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }


            override fun onMoved(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                fromPos: Int,
                target: RecyclerView.ViewHolder,
                toPos: Int,
                x: Int,
                y: Int
            ) {
                super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
                if (!ischangeProductPosition)
                    ischangeProductPosition = true
                // Passes the adapter's list with both positions so the presenter records the new
                // order that Apply later saves.
                presenter.changePositionProduct(adapterMenu.list, fromPos, toPos)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }
        }
        // The previous helper is detached so repeated calls leave only one helper handling drags
        // on recyclerMenu.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback).apply { attachToRecyclerView(recyclerMenu) }
    }

    /**
     * The list is copied into a mutable list for whichever category adapter the setup chose.
     */
    override fun showCategoryList(categoryList: List<Categorie>) {
        handlerMultiUIwh960({
            adapterGroup.setList(categoryList.toMutableList())
            recycleCategoriesView.scheduleLayoutAnimation()
        }
            , {
                adapterGroupDefault.setList(categoryList.toMutableList())
            })

    }

    /**
     * Each page is appended through loadMoreItem, whether or not it is the first.
     */
    override fun showListMenu(productList: List<Product>, isFirst: Boolean) {
        isLoadMore = productList.size >= 20
        adapterMenu.loadMoreItem(productList)
        recyclerMenu.scheduleLayoutAnimation()
    }

    private fun reloadListMenu() {


        adapterMenu.delegateManager
        // Setting the adapter again makes every row bind anew at the size just chosen.
        recyclerMenu.adapter = adapterMenu.setListener {
            1.0
        }
        // The first page comes again, so the products already shown are cleared first.
        resetEndless()
        presenter.getListMenu(0)

    }

    //region Override Function
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()

            }
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    override fun onBackPressed() {
        // Leaving without Apply, by the toolbar or the back key, restores the menu size read at
        // start or at the last Apply, because each radio change has already written its choice to
        // preferences.
        if (!isSaved) preferencesHelper.putMenuItemSize(sizeMenuItemClone)
        super.onBackPressed()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    //endregion

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val oldCount = adapterMenu.itemCount

        if (adapterMenu.list[oldCount - 1] !is LoadMore && isLoadMore && totalItemsCount % 20 == 0) {
            adapterMenu.insertItem(oldCount, LoadMore())
            presenter.getListMenu(totalItemsCount)
        }
    }

    /**
     * Empties the adapter and resets the scroll counter, so paging counts from the first page
     * again.
     */
    override fun resetEndless() {
        adapterMenu.clearAll()
        recyclerMenu.resetEndlessScrolling()
    }
}

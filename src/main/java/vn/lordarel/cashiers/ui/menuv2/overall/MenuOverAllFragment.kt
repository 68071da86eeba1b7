/*
 * Shows the menu's categories as a horizontal tab strip linked to a pager of per-category pages,
 * plus an add button for a new product. Dagger injection and presenter attachment happen in
 * setLayout. Inflating the options menu hands the search view to the presenter and starts category
 * loading. Tapping a tab moves the pager, and selecting a page marks the matching tab, so the two
 * stay in step.
 */
package vn.lordarel.cashiers.ui.menuv2.overall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_menu_overall.*
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.menuv2.MenuActivity
import vn.lordarel.cashiers.ui.menuv2.adapter.CategoryAdapter
import vn.lordarel.cashiers.ui.menuv2.adapter.MenuOverallPageAdapter
import vn.lordarel.cashiers.ui.menuv2.page.MenuOverallPage
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class MenuOverAllFragment : BaseFragment(), MenuOverAllContract.View {
    override fun createVariableReload(bundle : Bundle) {}

    override fun createVariableStart(bundle : Bundle) {}

    @Inject
    lateinit var categoryAdapter : CategoryAdapter

    override val parent : MenuActivity
        get() = baseActivity as MenuActivity

    /**
     * Looks up the fragment registered at the pager's current index. The cast yields null when
     * none is registered. initViewPager must have run first, or the lateinit adapter access
     * throws.
     */
    override val currentPage : MenuOverallPage?
        get() = menuPageAdapter.getRegisteredFragment(viewPagerMenuOverAll.currentItem) as MenuOverallPage?

    override fun setLayout(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : android.view.View {
        // Injection must come before attachView, because presenter is a lateinit field that this
        // inject call fills.
        baseActivity.getActivityComponent()
                .inject(this)
        presenter.attachView(this)
        return inflater.inflate(R.layout.fragment_menu_overall, container, false)
    }

    @Inject
    lateinit var presenter : MenuOverAllPresenter

    private lateinit var menuPageAdapter : MenuOverallPageAdapter


    override fun createVariableView(view : android.view.View?, savedInstanceState : Bundle?) {
        btnAdd.setOnClickListener {
            // Without create permission, a toast is shown instead. Otherwise the detail screen
            // opens with a fresh Product whose printer is "KitchenA", at position -1.
            if (parent.createPermission) parent.goToDetailFragment(Product(printer = "KitchenA"), -1) else parent.showToast(getString(R.string.thong_bao_khong_co_quyen_su_dung), false, 4)
        }
    }

    override fun createVariableNormal(savedInstanceState : Bundle?) {
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu : Menu, inflater : MenuInflater) {
        inflater.inflate(R.menu.customer, menu)
        // The search view exists only after the menu is inflated, so it is handed to the presenter
        // before loadCategory is called from this callback.
        presenter.searchView = menu.findItem(R.id.action_search).actionView as SearchView
        presenter.loadCategory()
    }

    private var currentCategoryPosition : Int = 0

    override fun onOptionsItemSelected(item : MenuItem) : Boolean {
        if (item.itemId == R.id.action_search) {
            // Records the current pager page when search is opened, for showCategory to check
            // later.
            currentCategoryPosition = viewPagerMenuOverAll.currentItem
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViewPager(pagerLimit : Int) {
        // A new adapter is built from the presenter's listCategory on each call, so that list must
        // already hold the pages to show.
        menuPageAdapter = MenuOverallPageAdapter(childFragmentManager, presenter.listCategory)
        viewPagerMenuOverAll.offscreenPageLimit = pagerLimit
        viewPagerMenuOverAll.adapter = menuPageAdapter
    }

    override fun showCategory(category : List<Categorie>) {
        recyclerGroupView.let {
            it.adapter = categoryAdapter.setListener {
                // Tapping a tab jumps the pager straight to that category, without animation.
                viewPagerMenuOverAll.setCurrentItem(it.position, false)
            }
            it.initLinearLayoutManager(LinearLayoutManager.HORIZONTAL, true)
            viewPagerMenuOverAll.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state : Int) {}

                override fun onPageScrolled(position : Int, positionOffset : Float, positionOffsetPixels : Int) {}
                override fun onPageSelected(position : Int) {
                    // Swiping to a page selects the matching tab in the strip.
                    categoryAdapter.onItemClick(position)
                }

            })
            // If a page other than the first was current when search opened, the adapter's
            // selection resets to the first item before the new list is set.
            if (currentCategoryPosition != 0) categoryAdapter.setCurrentPosition(0)
            categoryAdapter.list = category.toMutableList()
        }
    }

    override fun showCategorySearch(category : List<Categorie>) {
        // Search results rebuild the pager with an offscreen limit of one before the categories
        // are shown.
        initViewPager(1)
        showCategory(category)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView in setLayout, so the presenter drops its view reference when
        // the fragment is destroyed.
        presenter.detachView()
    }
}

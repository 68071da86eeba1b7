/*
 * On the first run, sets up the category list and the search pager. On later runs, it resets the
 * category selection. The first run is detected by mSearchPageAdapter being null and needs a
 * current page, whose JSON content feeds the new pager adapter. Both paths end by setting
 * visibility from the category count.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter

internal class ShowCategoriesAction(
    val activity: ShopActivity,
    private val categories: List<out Any>
) : () -> Unit {
    override fun invoke() {
        val mSearchPageAdapter = activity.mSearchPageAdapter
        if (mSearchPageAdapter == null) {
            val currentPage = activity.currentPage
            // Without a current page nothing is wired and the adapter stays null, so the next call
            // tries setup again.
            if (currentPage != null) {
                val currentJsonContent = currentPage.getCurrentJsonContent()

                activity.updateUICategorieAll(true)

                activity.findViewById<ConstraintLayout>(R.id.layoutCategoryAll).let { layoutCategoryAll ->
                    layoutCategoryAll.setOnClickListener(CategoryAllClickListener(this))
                }

                activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView).let { mRecyclerCategories ->
                    mRecyclerCategories.adapter = activity.categoriesAdapter.setListener(
                        CategoryItemListener(this)
                    )
                    // Stored on the activity before the pager reads it back below. This assignment
                    // also sends later calls to the reset branch.
                    activity.mSearchPageAdapter = SearchPagerAdapter(
                        activity.supportFragmentManager,
                        currentJsonContent
                    )

                    activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).let {
                        it.offscreenPageLimit = 1
                        it.adapter = activity.mSearchPageAdapter
                        // Added only during first setup, so listeners do not pile up over repeated
                        // calls.
                        activity.findViewById<LockableViewPager>(R.id.viewPagerSearch)
                            .addOnPageChangeListener(
                                CategoryPageChangeListener(this)
                            )
                    }
                }
            }
        } else {
            // Nothing is reset when there is only one category or the position is already 0. The
            // all-category UI is refreshed only in the vertical layout.
            if (activity.currentCategoryPosition != 0 && categories.size > 1) {
                activity.categoriesAdapter.setCurrentPosition(0)
                if (activity.preferencesHelper.categoriesVertical) {
                    activity.updateUICategorieAll(true)
                }
            }
        }
        // For example, one category hides both views. Three categories show the list, and they
        // show the all row only in the vertical layout.
        activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView).visibility =
            if (categories.size > 1) View.VISIBLE else View.GONE
        activity.findViewById<ConstraintLayout>(R.id.layoutCategoryAll)?.visibility =
            if (activity.preferencesHelper.categoriesVertical && categories.size > 1) View.VISIBLE else View.GONE
    }
}

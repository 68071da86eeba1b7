/*
 * Runs the category and search pager setup for the activity's current page, and does nothing when
 * there is no current page.
 */
package vn.lordarel.cashiers.ui.selforder

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.searchself.adapter.SearchSelfPagerAdapter

internal class ShowCategoriesPageSetup(private val activity: SelfOrderActivity) : () -> Unit {
    override fun invoke() {
        // The page's JSON content is read once here and later backs the new pager adapter.
        activity.currentPage?.let {
            val jsonContent = it.currentJsonContent
            activity.updateUICategorieAll(true)
            activity.findViewById<ConstraintLayout>(R.id.layoutCategoryAll).setOnClickListener {
                // Tapping "all" re-marks it as selected only when the pager is away from page 0,
                // then shows products for index 0.
                if(activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem != 0) {
                    activity.updateUICategorieAll(true)
                }

                activity.showProductsWhenClickCategoriesItem(0)
            }

            activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView).adapter = activity.categoriesAdapter.setListener {
                // A category tap clears the "all" highlight only while the pager is on page 0,
                // then shows products for the tapped position.
                if(activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem == 0) {
                    activity.updateUICategorieAll(false)
                }
                activity.showProductsWhenClickCategoriesItem(it.position)
            }
            activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView).initLinearLayoutManager(isHorizontal = true)

            // The adapter is stored on the activity before it is attached, so the field and the
            // pager hold the same instance.
            activity.mSearchPageAdapter = SearchSelfPagerAdapter(activity.supportFragmentManager, jsonContent)
            // A limit of 1 keeps one page on each side of the visible one alive.
            activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).offscreenPageLimit = 1
            activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).adapter = activity.mSearchPageAdapter

            activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Swiping to a page re-syncs the category highlight with that page.
                override fun onPageSelected(position: Int) {
                    activity.updateUICategoriesWhenSwipe(position)
                }
            })
        }
    }
}

/*
 * Wires the category strip and the search view pager on the price book activity the first time it
 * runs, then on every run shows or hides the strip based on how many categories there are. Setup
 * is guarded by the activity's mSearchPageAdapter being null, so assigning that adapter marks the
 * wiring as done and later calls skip it. If no detail fragment is found, the adapter stays null
 * and setup is retried on the next call. Swipes in the pager are reported back to the activity so
 * its category UI follows the selected page.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter

/**
 * Only the size of categories is read; its element type does not matter here.
 */
internal class CategoriesUpdater(
    val activity: PriceBookV2Activity,
    private val categories: List<*>
) : () -> Unit {

    override fun invoke() {
        // The category pager is set up only once
        if (activity.mSearchPageAdapter == null) {
            activity.findPriceBookDetailFragment()?.also { mFragment ->
                val listFragment = mFragment.getCurrentJsonContent()
                activity.updateUICategorieAll(true)
                activity.findViewById<ConstraintLayout>(R.id.layoutCategoryAll)
                    .setOnClickListener(CategoryAllClickListener(this))
                activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView)
                    .setAdapter(activity.categoriesAdapter.setListener(CategoryItemClickLambda(this)))
                activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView)
                    .initLinearLayoutManager(RecyclerView.HORIZONTAL, false)
                // Setting this field is what makes the null check above fail on later calls.
                activity.mSearchPageAdapter = SearchPagerAdapter(activity.supportFragmentManager, listFragment)
                // Keeps one page on each side of the current page alive.
                activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).offscreenPageLimit = 1
                activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).adapter =
                    activity.mSearchPageAdapter
                activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).addOnPageChangeListener(object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Passes the new page index to the activity so the category selection
                        // tracks swipes.
                        activity.updateUICategoriesWhenSwipe(position)
                    }
                })
            }
        }
        // With zero or one category, both the strip and the All entry are hidden: size 1 gives
        // GONE, while size 2 gives VISIBLE.
        activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView).visibility =
            if (categories.size > 1) View.VISIBLE else View.GONE
        activity.findViewById<ConstraintLayout>(R.id.layoutCategoryAll).visibility =
            if (categories.size > 1) View.VISIBLE else View.GONE
    }

}

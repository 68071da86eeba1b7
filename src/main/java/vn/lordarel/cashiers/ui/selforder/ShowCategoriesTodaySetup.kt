/*
 * Same category and pager setup as the page variant, but built from the products in the activity's
 * current "today" list instead of a page's JSON content. When currentToday is null nothing runs.
 * The list items are cast to products and wrapped as order details of a new JSON content, which
 * then backs a fresh search pager adapter.
 */
package vn.lordarel.cashiers.ui.selforder

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.searchself.adapter.SearchSelfPagerAdapter

internal class ShowCategoriesTodaySetup(private val activity: SelfOrderActivity) : () -> Unit {
    override fun invoke() {
        activity.currentToday?.let {
            // Each item is cast to Product, so any item of another type throws a
            // ClassCastException. An empty list gives a JSON content with no order details.
            val products = it.adapter.list.map {
                it as Product
            }
            // Only orderDetails is set; the other JsonContent fields keep their defaults.
            val jsonContent = JsonContent(orderDetails = products)
            activity.updateUICategorieAll(true)
            // Tapping "all" highlights it again only when the pager is not on page 0, then shows
            // products for index 0.
            activity.findViewById<ConstraintLayout>(R.id.layoutCategoryAll).setOnClickListener {
                if(activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem != 0) {
                    activity.updateUICategorieAll(true)
                }

                activity.showProductsWhenClickCategoriesItem(0)
            }

            // A category tap drops the "all" highlight only while page 0 is showing, then shows
            // products for the tapped position.
            activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView).adapter = activity.categoriesAdapter.setListener {
                if(activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).currentItem == 0) {
                    activity.updateUICategorieAll(false)
                }
                activity.showProductsWhenClickCategoriesItem(it.position)
            }
            activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView).initLinearLayoutManager(isHorizontal = true)

            // The adapter is assigned to the activity field first, so the pager and the field
            // share one instance.
            activity.mSearchPageAdapter = SearchSelfPagerAdapter(activity.supportFragmentManager, jsonContent)
            // Keeps one neighbouring page on each side alive.
            activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).offscreenPageLimit = 1
            activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).adapter = activity.mSearchPageAdapter

            activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // A swipe updates the category highlight to match the newly selected page.
                override fun onPageSelected(position: Int) {
                    activity.updateUICategoriesWhenSwipe(position)
                }
            })
        }
    }
}

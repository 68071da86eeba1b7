/*
 * Keeps the category UI in step when the user swipes the search pager. Only page selection is
 * acted on; scroll progress and scroll state changes are ignored.
 */
package vn.lordarel.cashiers.ui.shop

import androidx.viewpager.widget.ViewPager

internal class CategoryPageChangeListener(
    private val action: ShowCategoriesAction
) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        action.activity.updateUICategoriesWhenSwipe(position)
    }
}

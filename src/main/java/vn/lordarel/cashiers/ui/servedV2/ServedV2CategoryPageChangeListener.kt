/*
 * Forwards each page selection of the search ViewPager to the activity's
 * updateUICategoriesWhenSwipe with the new position; the scroll and scroll-state callbacks do
 * nothing.
 */
package vn.lordarel.cashiers.ui.servedV2

import androidx.viewpager.widget.ViewPager

class ServedV2CategoryPageChangeListener(private val action: ServedV2ShowCategoriesAction) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        action.activity.updateUICategoriesWhenSwipe(position)
    }
}

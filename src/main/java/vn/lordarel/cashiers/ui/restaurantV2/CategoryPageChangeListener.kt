/*
 * Forwards each ViewPager page selection to the activity held by the owning ShowCategoriesAction,
 * so a swipe updates the category UI; scroll and state events are ignored.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import androidx.viewpager.widget.ViewPager

class CategoryPageChangeListener(
    private val owner: ShowCategoriesAction
) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // position is the index of the page that just became selected.
        owner.activity.updateUICategoriesWhenSwipe(position)
    }
}

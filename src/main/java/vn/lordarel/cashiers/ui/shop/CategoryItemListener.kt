/*
 * Handles a tap on a single category item: it leaves the all-category state and shows that item's
 * page.
 */
package vn.lordarel.cashiers.ui.shop

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

internal class CategoryItemListener(
    private val action: ShowCategoriesAction
) : (GroupObject) -> Unit {
    override fun invoke(it: GroupObject) {
        val activity = action.activity
        val viewPagerSearch = activity.findViewById<LockableViewPager>(R.id.viewPagerSearch)
        // The all-category UI needs switching off only when leaving page 0. The item's position
        // then picks the page to show.
        if (viewPagerSearch.currentItem == 0) {
            activity.updateUICategorieAll(false)
        }
        activity.showProductsWhenClickCategoriesItem(it.position)
    }
}

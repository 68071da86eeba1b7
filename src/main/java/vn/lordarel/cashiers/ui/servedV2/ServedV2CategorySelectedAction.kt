/*
 * Runs when a group is picked in the category list and shows products for that group's position.
 */
package vn.lordarel.cashiers.ui.servedV2

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

class ServedV2CategorySelectedAction(private val action: ServedV2ShowCategoriesAction) : Function1<GroupObject, Unit> {

    override fun invoke(it: GroupObject) {
        val viewPager = action.activity.findViewById<LockableViewPager>(R.id.viewPagerSearch)
        // Page 0 is the page the all-categories entry opens, so moving away from it turns the
        // all-entry UI off with updateUICategorieAll(false).
        if (viewPager.currentItem == 0) {
            action.activity.updateUICategorieAll(false)
        }
        action.activity.showProductsWhenClickCategoriesItem(it.position)
    }
}

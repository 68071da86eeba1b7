/*
 * Handles selection of one category. If the search pager is still on page 0, the all-categories UI
 * state is turned off first; then the products for the selected group's position are shown.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

internal class CategorySelectedLambda(
    private val listener: ShowCategoriesAction,
) : Lambda<Unit>(1),
    Function1<GroupObject, Unit> {

    override fun invoke(it: GroupObject) {
        // handler data when category selected
        val activeViewPager = listener.activity.findViewById<LockableViewPager>(R.id.viewPagerSearch)
        if (activeViewPager.currentItem == 0) listener.activity.updateUICategorieAll(false)
        listener.activity.showProductsWhenClickCategoriesItem(it.position)
    }
}

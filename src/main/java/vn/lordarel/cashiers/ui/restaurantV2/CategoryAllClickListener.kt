/*
 * Handles a tap on the all-categories entry. It always shows the products for position 0, and when
 * the search pager is not already on page 0 it first switches the category UI to the all state.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

internal class CategoryAllClickListener(
    private val listener: ShowCategoriesAction,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val activeViewPager = listener.activity.findViewById<LockableViewPager>(R.id.viewPagerSearch)
        if (activeViewPager.currentItem != 0) listener.activity.updateUICategorieAll(true)
        listener.activity.showProductsWhenClickCategoriesItem(0)
    }
}

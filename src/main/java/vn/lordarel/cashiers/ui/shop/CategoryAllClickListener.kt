/*
 * Handles a tap on the all-categories row and brings the search pager to its first page.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.View
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

internal class CategoryAllClickListener(
    private val action: ShowCategoriesAction
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = action.activity
        val viewPagerSearch = activity.findViewById<LockableViewPager>(R.id.viewPagerSearch)
        // The all-category UI is switched on only when the pager is away from page 0. The page
        // switch below runs on every tap.
        if (viewPagerSearch.currentItem != 0) {
            activity.updateUICategorieAll(true)
        }
        activity.showProductsWhenClickCategoriesItem(0)
    }
}

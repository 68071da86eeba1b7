/*
 * Handles a tap on the all-categories entry: it calls updateUICategorieAll(true) only when the
 * search pager is not already on page 0, then always shows products for position 0.
 */
package vn.lordarel.cashiers.ui.servedV2

import android.view.View
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

class ServedV2CategoryAllClickListener(private val action: ServedV2ShowCategoriesAction) : View.OnClickListener {

    override fun onClick(v: View) {
        val viewPager = action.activity.findViewById<LockableViewPager>(R.id.viewPagerSearch)
        if (viewPager.currentItem != 0) {
            action.activity.updateUICategorieAll(true)
        }
        action.activity.showProductsWhenClickCategoriesItem(0)
    }
}

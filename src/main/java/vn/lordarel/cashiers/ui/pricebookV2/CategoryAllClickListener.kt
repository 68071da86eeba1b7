/*
 * Click handler for the all-categories entry: it calls the activity's updateUICategorieAll(true)
 * only when the search pager is off page 0, then always shows products for category position 0.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import android.view.View

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

internal class CategoryAllClickListener(private val host: CategoriesUpdater) : View.OnClickListener
{
    override fun onClick(view: View) {
        val viewPagerSearch = host.activity.findViewById<LockableViewPager>(R.id.viewPagerSearch)
        if (viewPagerSearch.currentItem != 0) {
            host.activity.updateUICategorieAll(true)
        }
        host.activity.showProductsWhenClickCategoriesItem(0)
    }
}

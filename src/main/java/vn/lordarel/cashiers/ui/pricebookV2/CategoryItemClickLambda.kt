/*
 * Callback for a picked category, mirroring the all-categories listener: when the search pager is
 * on page 0 it first calls updateUICategorieAll(false), then shows products for the picked item's
 * position.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

internal class CategoryItemClickLambda(private val host: CategoriesUpdater) : (GroupObject) -> Unit
{
    override fun invoke(categoryItem: GroupObject) {
        val viewPagerSearch = host.activity.findViewById<LockableViewPager>(R.id.viewPagerSearch)
        if (viewPagerSearch.currentItem == 0) {
            host.activity.updateUICategorieAll(false)
        }
        host.activity.showProductsWhenClickCategoriesItem(categoryItem.position)
    }
}

/*
 * Drives endless scrolling for the price-book list. When the RecyclerView reaches the end, a
 * LoadMore row is appended and the presenter is asked for more tree-view items.
 * LoadNextPageTreeViewCallback then adds those items to the same adapter.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import androidx.recyclerview.widget.RecyclerView
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling

class ShowChoosePriceBookEndless(
    val activity: RestaurantV2Activity
): OnEndlessScrolling {
    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val itemCount = activity.priceListAdapter.itemCount
        // Loading runs only if the last row is not already a LoadMore row and the list size is a
        // multiple of 20. For example, 40 rows passes, but 37 does not.
        if (activity.priceListAdapter.list[itemCount - 1] !is LoadMore &&
            activity.priceListAdapter.list.size % 20 == 0
        ) {
            // The placeholder goes in before the request, so a later scroll sees it as the last
            // row and skips a second fetch.
            activity.priceListAdapter.insertItem(itemCount, LoadMore())
            activity.presenter.loadTreeView(
                "",
                totalItemsCount,
                LoadNextPageTreeViewCallback(this)
            )
        }
    }

    override fun resetEndless() {
    }

}

/*
 * Endless-scroll handler for the price list. When the end is reached, it appends a LoadMore
 * placeholder and asks the presenter for the next batch, passing the current item count as the
 * offset.
 */
package vn.lordarel.cashiers.ui.pricebookV2

import androidx.recyclerview.widget.RecyclerView

import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.RecycleContract
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling

class PriceListLoadMoreListener(val activity: PriceBookV2Activity) : OnEndlessScrolling {
    override fun resetEndless() {

    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val size = activity.priceListAdapter.itemCount
        // Skips the load if the last item is already a LoadMore placeholder, so a pending load is
        // not requested twice.
        if (activity.priceListAdapter.getList()[size - 1] !is LoadMore) {
            // Only a full page of 20 items can have a next page
            if ((activity.priceListAdapter.getList().size % 20) == 0) {
                activity.priceListAdapter.insertItem(size, LoadMore())
                // Uses an empty search key; for example, 40 loaded items gives 40 % 20 == 0, so
                // loading starts from offset 40.
                activity.presenter.loadTreeView("", totalItemsCount) {
                    activity.priceListAdapter.loadMoreItem(it)
                }
            }
        }
    }
}

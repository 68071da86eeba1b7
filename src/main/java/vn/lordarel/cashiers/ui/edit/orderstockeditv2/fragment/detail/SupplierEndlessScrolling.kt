/*
 * Loads further supplier pages as the list scrolls: when the last row is not a LoadMore marker and
 * the item count is a multiple of 20, it appends a marker and asks the presenter for more
 * suppliers, using the current search key.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.edit.orderstockeditv2.adapter.SupplierFilterAdapter

class SupplierEndlessScrolling(
        private val fragment: OrderStockDetailFragment,
        private val adapterSP: SupplierFilterAdapter,
        private val keySearch: Ref.ObjectRef<String>
) : OnEndlessScrolling {
    override fun loadNextPage(
            page: Int,
            totalItemsCount: Int,
            view: RecyclerView
    ) {
        val lastPos = adapterSP.itemCount
        val lastItem = adapterSP.list[lastPos-1]
        // A LoadMore tail means a request is already under way, so no second one starts.
        if(lastItem !is LoadMore){
            // only a full page of 20 suggests more suppliers remain
            if ((totalItemsCount % 20) == 0) {
                adapterSP.insertItem(lastPos, LoadMore())
                fragment.presenter.getSupplierList(keySearch.element,totalItemsCount){
                    adapterSP.loadMoreItem(it)
                }
            }
        }

    }

    override fun resetEndless() {
    }

}

/*
 * Pages partners into the list as the user scrolls by appending a LoadMore placeholder and asking
 * the presenter for the next offset, using the search key held in the shared holder.
 */
package vn.lordarel.cashiers.ui.pay

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.partner.adapter.PartnerAdapter

public class PartnerEndlessScrollListener(private val activity: PayActivity, private val adapter: PartnerAdapter, private val keySearch: Ref.ObjectRef<String>, private val partnerIdDefault: Int) : OnEndlessScrolling {
    override fun resetEndless() {
    }

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val sizeAdapter = adapter.itemCount
        // A trailing LoadMore means a request is already pending, so no duplicate is sent. The
        // adapter must hold at least one item, because the last index is read.
        if (adapter.getList()[sizeAdapter - 1] !is LoadMore) {
            // Only a multiple of 20 implies a full last page: 40 items loads from offset 40, while
            // 37 stops paging.
            if (totalItemsCount % 20 == 0) {
                adapter.insertItem(sizeAdapter, LoadMore())
                activity.payPresenter.loadPartnerOffline(keySearch.element, idPartnerDefault = partnerIdDefault, offset = totalItemsCount, action = PartnerLoadMoreAction(adapter))
            }
        }
    }
}

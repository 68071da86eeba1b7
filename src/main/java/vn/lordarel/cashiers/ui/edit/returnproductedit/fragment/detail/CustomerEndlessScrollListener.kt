/*
 * Fetches the next page of partners for the current search when the customer list scrolls to its
 * end, adding a LoadMore placeholder row while the request runs and passing the results to the
 * adapter's loadMoreItem.
 */
package vn.lordarel.cashiers.ui.edit.returnproductedit.fragment.detail

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.ui.custom.progress.model.LoadMore
import vn.lordarel.cashiers.ui.custom.recycle.loadmore.OnEndlessScrolling
import vn.lordarel.cashiers.ui.edit.returnproductedit.adapter.CustomerFilterAdapter

class CustomerEndlessScrollListener(
    private val fragment: ReturnProductEditDetailFragment,
    private val adapterCustomer: CustomerFilterAdapter,
    private val keySearch: Ref.ObjectRef<String>
) : OnEndlessScrolling {

    override fun loadNextPage(page: Int, totalItemsCount: Int, view: RecyclerView) {
        val index = adapterCustomer.itemCount
        // A trailing LoadMore row means a request is already pending, so no second one is started.
        if (adapterCustomer.getList()[index - 1] !is LoadMore) {
            // Only request another page when the loaded count is a full page of 20
            if (totalItemsCount % 20 == 0) {
                adapterCustomer.insertItem(index, LoadMore())
                // totalItemsCount is the offset: with 40 rows loaded, 40 % 20 is 0 and the request
                // starts at 40.
                fragment.presenter.getPartnerList(keySearch.element, totalItemsCount) {
                    adapterCustomer.loadMoreItem(it)
                }
            }
        }
    }

    override fun resetEndless() {}
}

/*
 * Builds a recycler adapter for the product search list. setListener registers a load-more row
 * delegate and a product row delegate, then returns the same adapter so it can be chained.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate.SearchOneProductAdapterDelegate
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

class SearchOneProductAdapter @Inject constructor(
        private val activity: Activity,
) : BaseRecycleAdapter() {

    fun setListener(
            searchText: String = "",
            isNoneQuantity: Boolean = false,
            listener: (product: Product) -> Double
    ): SearchOneProductAdapter {
        // Throws ClassCastException unless the injected Activity is a BaseActivity.
        val wh960Screen = (activity as BaseActivity).isWh960Screen()

        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))

        // The listener maps a tapped Product to a Double. searchText and isNoneQuantity default to
        // "" and false and go straight to the row delegate.
        delegateManager.addDelegate(SearchOneProductAdapterDelegate(activity, listener, wh960Screen, isNoneQuantity, searchText))

        return this
    }

}

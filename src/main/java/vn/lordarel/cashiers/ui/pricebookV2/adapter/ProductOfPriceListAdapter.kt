/*
 * Sets up a recycler adapter for PriceBookProductResult rows. listener adds a product delegate
 * carrying the itemclick callback, then a load-more delegate, and returns the adapter so that
 * setup can be chained.
 */
package vn.lordarel.cashiers.ui.pricebookV2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.PriceBookProductResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.pricebookV2.adapter.delegates.ProductOfPricebookAdapterDelegates

class ProductOfPriceListAdapter @Inject constructor(val activity: Activity) : BaseRecycleAdapter() {
    fun listener(itemclick: (PriceBookProductResult) -> Unit): ProductOfPriceListAdapter {
        // The product delegate is added before the load-more delegate.
        delegateManager.addDelegate(ProductOfPricebookAdapterDelegates(activity, itemclick))
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        return this
    }
}

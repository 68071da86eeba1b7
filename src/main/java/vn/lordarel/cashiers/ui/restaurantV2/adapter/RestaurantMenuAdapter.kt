/*
 * Recycler adapter for order menu lines that combines one delegate for regular product rows and
 * one for promotion rows. setListener registers both, passing each the shared showExtra flag, the
 * activity and a currency flag read from DataManager.checkCurrencyVnd, then returns the adapter
 * for chaining.
 */
package vn.lordarel.cashiers.ui.restaurantV2.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.restaurantV2.adapter.delegates.PromotionMenuAdapterDelegate
import vn.lordarel.cashiers.ui.restaurantV2.adapter.delegates.RestaurantMenuAdapterDelegate

/**
 *  adapter for setup menu
 * */
class RestaurantMenuAdapter @Inject constructor(private val mActivity: Activity, private val mDataManager: DataManager) : BaseRecycleAdapter() {

    /**
     * showExtra defaults to true, while isReturnHistory must always be given; every callback
     * receives the row position and product, except printDelete, which receives two products.
     */
    fun setListener(showExtra: Boolean = true, isReturnHistory: Boolean,
                    clickItem: (Int, Product) -> Unit,
                    deleteItem: (Int, Product) -> Unit,
                    extraClick: (Int, Product) -> Unit,
                    actionW960: (Int, Product) -> Unit,
                    returnHistory: (Int, Product) -> Unit,
                    printDelete: (Product, Product) -> Unit): RestaurantMenuAdapter {

        // The currency check runs once at registration and is passed to the delegate as a value,
        // not as a lookup the delegate repeats.
        this.delegateManager.addDelegate(RestaurantMenuAdapterDelegate(
                showExtra,
                mActivity,
                isReturnHistory,
                clickItem,
                deleteItem,
                extraClick,
                actionW960,
                returnHistory,
                printDelete,
                mDataManager.checkCurrencyVnd())
        )
        // The promotion delegate gets an empty lambda as its callback, so taps on promotion rows
        // do nothing here; checkCurrencyVnd is called a second time instead of reusing the first
        // result.
        this.delegateManager.addDelegate(PromotionMenuAdapterDelegate(
                showExtra,
                mActivity,
                mDataManager.checkCurrencyVnd(),
                { _: Int, _: Product -> })
        )
        return this
    }

}

/*
 * Sets up a list adapter that shows products through two delegates added to the delegate manager
 * it inherits. setListener adds one delegate that is wired to the caller's per-item callbacks and
 * one for promotion rows. setListener returns the adapter itself, so it can be chained right after
 * injection.
 */
package vn.lordarel.cashiers.ui.shop.adapter

import android.app.Activity

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import javax.inject.Inject

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.restaurantV2.adapter.delegates.PromotionMenuAdapterDelegate
import vn.lordarel.cashiers.ui.shop.adapter.delegates.ShopAdapterDelegate

class ShopAdapter @Inject constructor(private val mActivity: Activity, private val mDataManager: DataManager) : BaseRecycleAdapter() {

    /**
     * isReturnHistory and the callbacks go unchanged into ShopAdapterDelegate. The currency check
     * is called once, here, and its result is handed to both delegates.
     */
    fun setListener(
        isReturnHistory: Boolean,
        clickItem: (position: Int, product: Product) -> Unit,
        deleteItem: (position: Int, product: Product) -> Unit,
        unitMoreItem: (position: Int, product: Product) -> Unit,
        calculatorClick: (position: Int, product: Product) -> Unit,
        actionW960: (position: Int, product: Product) -> Unit,
        returnHistory: (position: Int, product: Product) -> Unit,
        printDelete: (parent: Product, child: Product) -> Unit
    ): ShopAdapter {

        // The cast to AdapterDelegate<MutableList<Any>> is unchecked. It lets delegates declared
        // for other item types join the shared manager.
        delegateManager.addDelegate(
            ShopAdapterDelegate(
                mActivity,
                isReturnHistory,
                clickItem,
                deleteItem,
                unitMoreItem,
                calculatorClick,
                actionW960,
                returnHistory,
                printDelete,
                mDataManager.checkCurrencyVnd()
            ) as AdapterDelegate<MutableList<Any>>
        )
        // The promotion delegate gets false and an empty click lambda, so taps on its rows run no
        // action from this adapter.
        delegateManager.addDelegate(
            PromotionMenuAdapterDelegate(
                false,
                mActivity,
                mDataManager.checkCurrencyVnd()
            ) { _, _ -> } as AdapterDelegate<MutableList<Any>>
        )
        return this
    }
}

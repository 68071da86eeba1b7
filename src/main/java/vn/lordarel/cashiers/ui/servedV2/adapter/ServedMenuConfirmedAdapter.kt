/*
 * Adapter for confirmed menu rows, whose rendering comes from MenuConfirmedAdapterDelegate once
 * setListener is called.
 */
package vn.lordarel.cashiers.ui.servedV2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.servedV2.adapter.delegate.MenuConfirmedAdapterDelegate

class ServedMenuConfirmedAdapter @Inject constructor(private val mActivity: Activity, private val mDataManager: DataManager) : BaseRecycleAdapter() {
    fun setListener(replyClick: ((id: Int, product: Product) -> Unit)): ServedMenuConfirmedAdapter {
        // The currency flag is read once here and fixed inside the delegate as isRoundPrice, so
        // later changes are not seen.
        delegateManager.addDelegate(MenuConfirmedAdapterDelegate(mActivity, replyClick,  mDataManager.checkCurrencyVnd()))
        return this
    }
}

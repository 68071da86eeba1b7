/*
 * Builds the partner list adapter by registering one delegate that draws Partner rows and passes
 * each tap, with its row position, to the given callback.
 */
package vn.lordarel.cashiers.ui.castflow.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.castflow.adapter.delegates.PartnerListDelegates
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter

class PartnerListAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {

    /**
     * Returns this so that setup can be chained.
     */
    fun setListner(normalClick: (position:Int,partner: Partner) -> Unit): PartnerListAdapter {
        delegateManager.addDelegate(PartnerListDelegates(mActivity,normalClick))
        return this
    }
}

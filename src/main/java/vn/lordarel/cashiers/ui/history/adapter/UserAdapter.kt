/*
 * Builds a recycler adapter for UserVendorSession rows with a single user delegate that receives
 * the click action. setAdapter returns the adapter for chaining and, unlike the product and
 * history adapters, adds no load-more delegate.
 */
package vn.lordarel.cashiers.ui.history.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.UserVendorSession
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.history.adapter.delegates.UserDelegate

class UserAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {
    fun setAdapter(action : (UserVendorSession)->Unit) : UserAdapter{
        delegateManager.addDelegate(UserDelegate(activity,action))
        return this
    }
}

/*
 * Builds the permission list adapter. listener registers a load-more delegate, then an
 * AuthoriryAdapterDelegates row delegate that receives checkAuthority, and returns the adapter for
 * chaining. Because delegates are added here and not at construction, listener must run before
 * items are bound.
 */
package vn.lordarel.cashiers.ui.employee.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.AuthorityItem
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.employee.adapter.delegates.AuthoriryAdapterDelegates

class AuthorityAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {
    fun listener(checkAuthority: (pos: Int, check: Boolean, authorityItem: AuthorityItem) -> Unit): AuthorityAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(AuthoriryAdapterDelegates(activity, checkAuthority))
        return this
    }
}

/*
 * Builds the employee list adapter. listener registers a load-more delegate, then an
 * EmployeeListAdapterDelegates row delegate that receives itemClick, and returns the adapter for
 * chaining. Because delegates are added here and not at construction, listener must run before
 * items are bound.
 */
package vn.lordarel.cashiers.ui.employee.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.employee.adapter.delegates.EmployeeListAdapterDelegates

class EmployeeListAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {


    fun listener(itemClick: (employee : EmployeeResult) -> Unit): EmployeeListAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(EmployeeListAdapterDelegates(activity, itemClick))
        return this

    }
}

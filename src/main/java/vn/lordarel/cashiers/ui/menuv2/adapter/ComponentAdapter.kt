/*
 * Component list adapter: setAdapter registers a ComponentDelegate to draw ComponentsDetail rows
 * and returns the same adapter so setup can be chained.
 */
package vn.lordarel.cashiers.ui.menuv2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.menuv2.adapter.delegates.ComponentDelegate

class ComponentAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    fun setAdapter(): ComponentAdapter {
        delegateManager.addDelegate(ComponentDelegate(activity))
        return this
    }
}

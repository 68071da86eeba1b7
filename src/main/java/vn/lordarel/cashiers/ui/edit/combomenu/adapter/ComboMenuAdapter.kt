/*
 * Recycler adapter that shows combo components by registering a ComboMenuDelegate, built from the
 * injected activity and the caller's three row callbacks, through setListener.
 */
package vn.lordarel.cashiers.ui.edit.combomenu.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.ComponentsDetail
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.combomenu.adapter.delegate.ComboMenuDelegate

class ComboMenuAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {
    fun setListener(
        clickUnit: (pos: Int, item: ComponentsDetail) -> Unit,
        removeAction: (pos: Int, item: ComponentsDetail) -> Unit,
        editQuantity: (pos: Int, item: ComponentsDetail) -> Unit
    ): ComboMenuAdapter {
        // Each call adds one more delegate; returning the adapter lets setListener be chained
        // right after construction.
        delegateManager.addDelegate(ComboMenuDelegate(activity, clickUnit, removeAction, editQuantity))
        return this
    }
}

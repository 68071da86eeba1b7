/*
 * Finds layoutChoose in the holder's row view and stores it in chooseLayout; the holder's init
 * runs it.
 */
package vn.lordarel.cashiers.ui.extra.adapter.delegates

import android.view.View

internal class ExtraChooseLayoutBinder (private val holder: ExtraAdapterDelegate.ViewHolder) : () -> Unit {
    /**
     * Binds the choose layout from the holder's root view.
     */
    override fun invoke() {
        holder.chooseLayout = holder.view.findViewById<View>(vn.lordarel.cashiers.R.id.layoutChoose)
    }
}

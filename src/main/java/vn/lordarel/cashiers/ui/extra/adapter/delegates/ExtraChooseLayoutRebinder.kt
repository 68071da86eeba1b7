/*
 * Finds layoutChoose again and stores it in the holder's chooseLayout; bin runs it before each
 * binding.
 */
package vn.lordarel.cashiers.ui.extra.adapter.delegates

import android.view.View

internal class ExtraChooseLayoutRebinder (private val holder: ExtraAdapterDelegate.ViewHolder) : () -> Unit {
    /**
     * Does the same binding as ExtraChooseLayoutBinder.
     */
    override fun invoke() {
        holder.chooseLayout = holder.view.findViewById<View>(vn.lordarel.cashiers.R.id.layoutChoose)
    }
}

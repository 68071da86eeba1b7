package vn.lordarel.cashiers.ui.extra.adapter.delegates

import android.view.View

internal class ExtraAdapterDelegateViewHolder2 (private val holder: ExtraAdapterDelegate.ViewHolder) : () -> Unit {
    /**
     * Does the same binding as ExtraAdapterDelegateViewHolder1.
     */
    override fun invoke() {
        holder.chooseLayout = holder.view.findViewById<View>(vn.lordarel.cashiers.R.id.layoutChoose)
    }
}

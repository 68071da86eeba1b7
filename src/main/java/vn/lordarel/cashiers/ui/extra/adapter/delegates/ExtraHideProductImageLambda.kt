/*
 * Hides a row's product image when invoked.
 */
package vn.lordarel.cashiers.ui.extra.adapter.delegates

import android.view.View

internal class ExtraHideProductImageLambda (private val holder: ExtraAdapterDelegate.ViewHolder) : () -> Unit {
    override fun invoke() {
        holder.productImageView.visibility = View.GONE
    }
}

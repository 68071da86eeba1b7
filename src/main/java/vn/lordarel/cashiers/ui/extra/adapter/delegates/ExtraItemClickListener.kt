/*
 * Sends the row's Extra to the holder's itemClick when the row is clicked.
 */
package vn.lordarel.cashiers.ui.extra.adapter.delegates

import android.view.View
import vn.lordarel.cashiers.data.model.Extra

internal class ExtraItemClickListener(
    private val extra: Extra,
    private val holder: ExtraAdapterDelegate.ViewHolder
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        holder.itemClick(extra)
    }

}

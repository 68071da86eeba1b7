/*
 * Toggles a row's choose layout by the flag. imageSelected is set GONE whatever the flag, and a
 * holder with no chooseLayout only loses that mark.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter.delegate

import android.view.View
import vn.lordarel.cashiers.R

/**
 * Shows or hides the choose row of one holder; the picked mark gives way to it.
 */
internal class ViewHolderShowChooseLayoutAction(
        private val holder: SearchOneProductAdapterDelegate.ViewHolder
) : (Boolean) -> Unit {
    override fun invoke(isShowChooseLayout: Boolean) {
        holder.chooseLayout?.visibility = if (isShowChooseLayout) View.VISIBLE else View.GONE
        holder.normalLayout.findViewById<View>(R.id.imageSelected).visibility = View.GONE
    }
}

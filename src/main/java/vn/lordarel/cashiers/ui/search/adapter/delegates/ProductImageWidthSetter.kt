/*
 * Sets the pixel width of a search row's press area from the saved menu item size. It runs once,
 * from the ViewHolder's init, so a changed preference reaches only holders created afterwards, and
 * it edits the existing layout params before the row's first layout pass.
 */
package vn.lordarel.cashiers.ui.search.adapter.delegates

import androidx.constraintlayout.widget.ConstraintLayout
import vn.lordarel.cashiers.R

internal class ProductImageWidthSetter(private val holder: ProductAdapterDelegate.ViewHolder): () -> Unit{
    override fun invoke() {
        // A menu size of 1 gives the small width and 3 gives the large width. A size of 2, or any
        // other value such as 0 or an unset preference, falls back to the normal product image
        // size.
        val menuItemSize = holder.delegate.preferencesHelper.getMenuItemSize()
        // Only the width changes; the press area's height stays as the layout defines it, and
        // getDimensionPixelSize gives whole pixels.
        when (menuItemSize) {
            1 ->
                holder.view
                    .findViewById<ConstraintLayout>(R.id.layoutPress)
                    .apply { layoutParams.width = holder.delegate.activity.resources.getDimensionPixelSize(R.dimen.main_search_product_image_size_small)}
            2 ->
                holder.view
                    .findViewById<ConstraintLayout>(R.id.layoutPress)
                    .apply { layoutParams.width = holder.delegate.activity.resources.getDimensionPixelSize(R.dimen.main_search_product_image_size)}
            3 ->
                holder.view
                    .findViewById<ConstraintLayout>(R.id.layoutPress)
                    .apply { layoutParams.width = holder.delegate.activity.resources.getDimensionPixelSize(R.dimen.main_search_product_image_size_large)}
            else ->
                holder.view
                    .findViewById<ConstraintLayout>(R.id.layoutPress)
                    .apply { layoutParams.width = holder.delegate.activity.resources.getDimensionPixelSize(R.dimen.main_search_product_image_size)}

        }
    }
}

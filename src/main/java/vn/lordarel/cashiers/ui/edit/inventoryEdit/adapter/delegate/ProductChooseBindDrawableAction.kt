/*
 * Deferred action that draws a rounded-rectangle text badge from shortName and color, caches it on
 * the delegate and shows it in the product image view.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate

import com.amulyakhare.textdrawable.TextDrawable

import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter.delegate.ProductChooseDelegate.ViewHolder

internal class ProductChooseBindDrawableAction(private val holder: ViewHolder, private val shortName: Ref.ObjectRef<*>, private val color: Int, private val product: Product) : (() -> Unit) {
    override fun invoke() {
        // shortName is read when invoke runs, not when the action is built, and must hold a String
        // then or the cast throws; 70 is the corner radius.
        holder.delegate.charTextDrawable = TextDrawable.builder().buildRoundRect(shortName.element as String, color, 70)
        holder.productImageView.setImageDrawable(holder.delegate.charTextDrawable)
    }
}

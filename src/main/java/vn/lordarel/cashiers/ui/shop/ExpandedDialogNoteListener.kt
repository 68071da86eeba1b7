/*
 * Saves the note field's text into the cached product, then opens the quick-note screen for the
 * product.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.View
import android.widget.MultiAutoCompleteTextView
import vn.lordarel.cashiers.data.model.Product

internal class ExpandedDialogNoteListener(
    private val cacheData: Product,
    private val description: MultiAutoCompleteTextView?,
    private val activity: ShopActivity,
    private val inlinedProduct: Product,
    private val doSomething: (Any?) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A missing field or missing text stores an empty string rather than null.
        cacheData.description = description?.text?.toString() ?: ""
        activity.showQuickNote(inlinedProduct, doSomething)
    }
}

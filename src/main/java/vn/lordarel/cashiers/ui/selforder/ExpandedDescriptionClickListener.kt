/*
 * Click handler for the expanded description field: it saves the typed text into the cached
 * product, then opens the activity's quick-note dialog for the product.
 */
package vn.lordarel.cashiers.ui.selforder

import android.view.View
import android.widget.MultiAutoCompleteTextView
import vn.lordarel.cashiers.data.model.Product

internal class ExpandedDescriptionClickListener(private val cacheData: Product, private val description: MultiAutoCompleteTextView?, private val activity: SelfOrderActivity,
                                      private val product: Product, private val doSomething: (Any?) -> Unit, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A missing field or null text stores an empty string, and the save happens before the
        // quick note opens.
        cacheData.description = description?.text?.toString() ?: ""
        activity.showQuickNote(product = product, doSomething = doSomething)
    }
}

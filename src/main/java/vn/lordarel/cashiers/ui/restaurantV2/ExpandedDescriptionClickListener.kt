/*
 * Before opening the quick-note dialog for a product, it copies the description field's current
 * text into the cached product, storing an empty string when the field or its text is null.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import android.widget.MultiAutoCompleteTextView
import vn.lordarel.cashiers.data.model.Product

class ExpandedDescriptionClickListener(
    private val cacheData: Product,
    private val description: MultiAutoCompleteTextView?,
    private val activity: RestaurantV2Activity,
    private val product: Product,
    private val doSomething: (Any?) -> Unit,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        cacheData.description = description?.text?.toString() ?: ""
        (activity).showQuickNote(product, doSomething)
    }
}

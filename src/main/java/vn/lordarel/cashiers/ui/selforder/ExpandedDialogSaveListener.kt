/*
 * Save handler for the expanded product dialog: it copies the typed text into the product's
 * description, passes the product to the callback, then closes the dialog through the activity.
 */
package vn.lordarel.cashiers.ui.selforder

import android.view.View
import android.widget.MultiAutoCompleteTextView
import vn.lordarel.cashiers.data.model.Product

internal class ExpandedDialogSaveListener(
    private val cacheData: Product,
    private val description: MultiAutoCompleteTextView?,
    private val activity: SelfOrderActivity,
    private val inlinedProduct: Product,
    private val doSomething: (Product) -> Unit,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A missing text field or text gives an empty string, so the old description is always
        // overwritten.
        val decodeString = description?.text?.toString() ?: ""
        cacheData.description = decodeString
        doSomething(cacheData)
        activity.dismissDialog()
    }
}

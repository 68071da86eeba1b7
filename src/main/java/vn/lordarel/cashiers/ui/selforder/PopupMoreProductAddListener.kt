/*
 * Add handler for the more-product popup. A positive quantity sends the product to the callback;
 * otherwise the activity refreshes the search list state. The popup root is hidden in both cases.
 */
package vn.lordarel.cashiers.ui.selforder

import android.view.View
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Product

internal class PopupMoreProductAddListener(
    private val cacheData: Product,
    private val activity: SelfOrderActivity,
    private val doSomething: (Product) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (cacheData.quantity > 0) {
            doSomething(cacheData)
        } else {
            activity.updateCurrentStateInListSearchProduct()
        }
        activity.findViewById<View>(R.id.rootPopupMoreProduct).visibility = View.GONE
    }
}

/*
 * Detail handler for the more-product popup: it opens the extra screen with this product and the
 * current page's JSON content. With no current page or no content, nothing happens.
 */
package vn.lordarel.cashiers.ui.selforder

import android.view.View
import vn.lordarel.cashiers.data.model.Product

internal class PopupMoreProductDetailListener(
    private val cacheData: Product,
    private val activity: SelfOrderActivity,
    private val doSomething: (Product) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val jsonContent  = activity.currentPage?.currentJsonContent
        jsonContent ?.run {
            activity.goExtraActivity(cacheData, this)
        }
    }
}

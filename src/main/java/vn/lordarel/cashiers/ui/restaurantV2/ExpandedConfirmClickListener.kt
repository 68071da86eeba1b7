/*
 * Applies edits from the expanded product dialog to the cached product and checks whether its
 * quantity went down. A drop is handled as a return, either through the cancel-order dialog or as
 * a printed cancellation. Otherwise the callback receives the cached product and the dialog
 * closes.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import android.widget.EditText
import android.widget.MultiAutoCompleteTextView
import vn.lordarel.cashiers.data.model.Product

internal class ExpandedConfirmClickListener(
    private val cacheData: Product,
    private val description: MultiAutoCompleteTextView?,
    private val name: EditText?,
    private val activity: RestaurantV2Activity,
    private val product: Product,
    private val doSomething: (Product) -> Unit,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Timer items keep their existing description.
        if (!cacheData.isTimer) {
            cacheData.description = description?.text?.toString() ?: ""
        }
        cacheData.name = name?.text?.toString() ?: product.name

        // For example, an original quantity of 5 edited to 3 gives 2 returned, while 0 or a
        // negative value skips the return path.
        val returnQuantity = product.quantity - cacheData.quantity
        if (returnQuantity > 0) {
            //Tra hàng
            if (activity.preferencesHelper.sessionSetting.settings.returnHistory) {
                //Màn Trả hàng
                activity.showCancelOrderDialog(
                    false,
                    returnQuantity,
                    cacheData.copy(quantity = product.quantity),
                    doSomething
                )
            } else {
                activity.currentPage?.let { page ->
                    val jsonContent = page.currentJsonContent
                    activity.presenter.handlerDataPrintCancelOrder(
                        jsonContent,
                        "",
                        product,
                        cacheData
                    )
                }
                doSomething(cacheData)
                activity.dismissDialog()
            }
        } else {
            doSomething(cacheData)
            activity.dismissDialog()
        }
    }
}

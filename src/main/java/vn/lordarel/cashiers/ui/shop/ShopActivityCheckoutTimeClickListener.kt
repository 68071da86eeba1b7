/*
 * Click handler that opens ShopActivity's time picker, preset to the cached product's checkout
 * time; a null or empty checkout makes the click do nothing.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.View

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime

internal class ShopActivityCheckoutTimeClickListener(private val cacheData: Product, private val shopActivity: ShopActivity, private val product: Product, private val doSomething: (Product) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (cacheData.checkout.isNullOrEmpty()) {
            return
        }
        val date = convertTimeZoneToDateTime(cacheData.checkout)
        shopActivity.showDialogTime(date)
        // This flag is set as soon as the picker opens, before any time is chosen.
        cacheData.isUpdateTimeCheckInOrCheckOut = true
    }
}

/*
 * Click handler that opens ShopActivity's bonus-assistant dialog for the cached product and passes
 * the doSomething callback straight through to it.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.View

import vn.lordarel.cashiers.data.model.Product

internal class ShopActivityBonusAssistantClickListener(private val cacheData: Product, private val shopActivity: ShopActivity, private val product: Product, private val doSomething: (Product) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        shopActivity.showBonusAssitantDialog(cacheData, doSomething)
    }

}

/*
 * Save handler that copies the dialog's description and name into the cached product, using an
 * empty description or the product's own name when a view is null. It then hands the product to
 * doSomething and closes the dialog.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.View
import android.widget.EditText
import android.widget.MultiAutoCompleteTextView

import vn.lordarel.cashiers.data.model.Product

internal class ShopActivitySaveNameClickListener(private val cacheData: Product, private val description: MultiAutoCompleteTextView?, private val name: EditText?, private val shopActivity: ShopActivity, private val product: Product, private val doSomething: (Product) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        cacheData.description = description?.text?.toString() ?: ""
        cacheData.name = name?.text?.toString() ?: product.name
        doSomething(cacheData)
        shopActivity.dismissDialog()
    }
}

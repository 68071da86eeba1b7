/*
 * Binds a product to a name field: the product's name becomes the hint, and a reset button shows
 * only while the field's text differs from that name. Clicking the button writes the name back
 * into the field, which fires the watcher and hides the button again. Safe calls skip any view
 * that is null.
 */
package vn.lordarel.cashiers.ui.shop

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton

import vn.lordarel.cashiers.data.model.Product

internal class ShopActivityExpandedProductBinder(private val name: EditText?, private val buttonRefreshName: ImageButton?) : (Product) -> Unit {
    override fun invoke(product: Product) {
        val nameDefault = product.name
        name?.hint = nameDefault

        // INVISIBLE keeps the button's layout space; for example, text "Tea" against the name
        // "Tea" hides the button, and "Teas" shows it.
        buttonRefreshName?.visibility = if (name?.text.toString() == nameDefault) View.INVISIBLE else View.VISIBLE

        buttonRefreshName?.setOnClickListener {
            name?.setText(nameDefault)
        }

        name?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                buttonRefreshName?.visibility = if (s?.toString() == nameDefault) View.INVISIBLE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }
}

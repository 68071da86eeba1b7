/*
 * Binds a product's name as the hint of the name field and keeps a reset button visible only while
 * the typed name differs from that name.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import vn.lordarel.cashiers.data.model.Product

internal class ProductNameHintBinder(
    private val name: EditText?,
    private val buttonRefreshName: ImageButton?
) : (Product) -> Unit {
    override fun invoke(product: Product) {
        val nameDefault: String? = product.name
        name?.hint = nameDefault
        buttonRefreshName?.let {
            // For example, field text equal to the product name hides the button but keeps its
            // space in the layout, since INVISIBLE is used.
            it.visibility = if (name?.text.toString() == nameDefault) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }

        buttonRefreshName?.setOnClickListener {
            // Setting the default text fires the watcher below, which then hides the button again.
            name?.setText(nameDefault)
        }

        // Only afterTextChanged reacts; the other two callbacks are required by TextWatcher and
        // stay empty.
        name?.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    buttonRefreshName?.let {
                        it.visibility = if (p0?.toString() == nameDefault) {
                            View.INVISIBLE
                        } else {
                            View.VISIBLE
                        }
                    }
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }
            },
        )
    }
}

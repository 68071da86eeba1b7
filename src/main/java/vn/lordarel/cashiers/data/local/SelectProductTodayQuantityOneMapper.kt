/*
 * Reads one product row from the cursor with Product.parseCursor, then overwrites the quantity
 * before returning the product.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.Product

internal object SelectProductTodayQuantityOneMapper : Function<Cursor, Product> {
    override fun apply(it: Cursor): Product {
        val p =  Product.parseCursor(it)
        // Always replaces the parsed quantity with 1.0, so a row storing 3 still yields 1.0.
        p.quantity =1.0
        return p
    }

}

/*
 * Maps each cursor row of a product search to a Product through Product.parseCursor and keeps the
 * quantity that the row stores.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.Product

/**
 * Builds one Product from the current cursor row without moving the cursor.
 */
internal object SelectProductTodaySearchMapper:Function<Cursor, Product> {
    override fun apply(it: Cursor): Product {
       return Product.parseCursor(it)
    }

}

/*
 * Maps the current cursor row to a ProductPromotion using ProductPromotion.parseCursor, so column
 * handling stays in that model class.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.ProductPromotion

internal object SelectProductPromotionsMapper:Function<Cursor,ProductPromotion> {
    override fun apply(it: Cursor): ProductPromotion {
       return ProductPromotion.parseCursor(it)
    }

}

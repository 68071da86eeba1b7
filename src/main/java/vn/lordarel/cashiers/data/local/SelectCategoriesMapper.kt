/*
 * Converts the cursor's current row into a Categorie through Categorie.parseCursor; the caller
 * must position the cursor first.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.Categorie

internal object SelectCategoriesMapper:Function<Cursor, Categorie> {
    override fun apply(it: Cursor): Categorie {
        return Categorie.parseCursor(it)
    }

}

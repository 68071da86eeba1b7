/*
 * Maps the cursor's current row to the Int stored in its "Id" column, as an RxJava Function.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashierspos365.util.extension.getInt

internal object GetAllProductIdMapper : Function<Cursor, Int> {
    override fun apply(it: Cursor): Int {
       return it.getInt("Id")
    }

}

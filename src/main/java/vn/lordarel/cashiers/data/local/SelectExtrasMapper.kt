/*
 * RxJava Function that turns the current cursor row into an Extra by delegating to
 * Extra.parseCursor.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.Extra

internal object SelectExtrasMapper : Function<Cursor, Extra> {
    override fun apply(it: Cursor): Extra {
       return Extra.parseCursor(it)
    }

}

/*
 * Converts the row under a cursor into a TreeView through TreeView.parseCursor, for use as an
 * RxJava mapping function.
 */
package vn.lordarel.cashiers.data.local

import android.database.Cursor

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.TreeView

/**
 * Builds one TreeView from the current cursor row without moving the cursor.
 */
internal object SelectPriceBookTreeViewByIdMapper : Function<Cursor, TreeView> {
    override fun apply(it: Cursor): TreeView {
       return TreeView.parseCursor(it)
    }

}

/*
 * Returns the change-table list unchanged but typed as Iterable, for RxJava operators that expect
 * one.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.ChangeTable

object ChangeTableIterable : Function<List<ChangeTable>, Iterable<ChangeTable>> {
    override fun apply(changeTables: List<ChangeTable>): Iterable<ChangeTable> = changeTables
}

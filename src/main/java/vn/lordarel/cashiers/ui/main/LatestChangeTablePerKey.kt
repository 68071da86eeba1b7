/*
 * Keeps the last change table for each key. groupBy preserves first-seen key order, so [a1, b1,
 * a2] yields [a2, b1].
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.ChangeTable

object LatestChangeTablePerKey : Function<List<ChangeTable>, List<ChangeTable>> {
    override fun apply(changeTables: List<ChangeTable>): List<ChangeTable> = changeTables
            .groupBy { it.key }
            .map { it.value.last() }
}

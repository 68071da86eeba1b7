/*
 * Rx predicate that keeps a tree-view record unless its end date converts to a moment that is not
 * after now; a missing end date or a failed conversion keeps it.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Predicate
import java.util.Date
import vn.lordarel.cashiers.data.model.TreeViewFullData
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime

object ActiveTreeViewFilter : Predicate<TreeViewFullData> {
    override fun test(t: TreeViewFullData): Boolean {
        val endDate = t.endDate ?: return true
        val convertTimeZoneToDateTime = convertTimeZoneToDateTime(endDate)
        val currentDate = Date()
        // after is strict, so an end date equal to the current instant drops the record.
        convertTimeZoneToDateTime?.apply {
            return after(currentDate)
        }
        return true
    }
}

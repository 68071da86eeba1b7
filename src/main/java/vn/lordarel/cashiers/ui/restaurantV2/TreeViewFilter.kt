/*
 * RxJava mapper that keeps only tree view entries whose date window contains the present moment.
 * An entry passes when its end date is after now and its start date is before now. A missing or
 * empty date leaves that side open, and so does a date that convertTimeZoneToDateTime turns into
 * null. Input order is kept.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.util.extension.convertTimeZoneToDateTime
import java.util.Date

object TreeViewFilter : Function<List<TreeView>, List<TreeView>> {
    override fun apply(treeView: List<TreeView>): List<TreeView> {
        // Lọc theo ngày kết thúc
        val filteredByEndDate = treeView.filter {
            val endDate = it.endDate
            // An empty or null endDate counts as no end limit, so the entry stays.
            if (endDate.isNullOrEmpty()) true else {
                val endDateTime = endDate.convertTimeZoneToDateTime()
                // A null parse result also keeps the entry; an end date equal to or before now
                // removes it.
                endDateTime?.after(Date()) ?: true
            }
        }

        // Lọc tiếp theo ngày bắt đầu
        val filteredByStartDate = filteredByEndDate.filter {
            val startDate = it.startDate
            if (startDate.isNullOrEmpty()) true else {
                val startDateTime = startDate.convertTimeZoneToDateTime()
                // Each check builds its own Date(), so the two passes compare against slightly
                // different instants; a start date at or after now drops the entry.
                startDateTime?.before(Date()) ?: true
            }
        }

        return filteredByStartDate
    }
}

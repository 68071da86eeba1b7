/*
 * Two-argument callback that takes a position and a QueueDataPrint and ignores both.
 */
package vn.lordarel.cashierspos365.ui.basic

import vn.lordarel.cashiers.data.model.QueueDataPrint

internal object WaitingListItemAction : Function2<Int, QueueDataPrint, kotlin.Unit>{
    override fun invoke(pos: Int, data: QueueDataPrint) {
    }
}

/*
 * Shows a mixed list in which Room items are drawn as table cells and RoomGroupSplit items as
 * group header rows. Each item is matched to its delegate by its runtime type.
 */
package vn.lordarel.cashiers.ui.edit.table.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.table.adapter.delegates.RoomGroupSplitDelegate
import vn.lordarel.cashiers.ui.edit.table.adapter.delegates.TableOverallDelegate

class TableOverallAdapter @Inject constructor(private val mActivity: Activity) :
    BaseRecycleAdapter() {
    /**
     * Both callbacks receive the row position and its Room. Delegates are only registered here, so
     * this is called before the list is bound.
     */
    fun setListener(normalClick: (position: Int, room: Room) -> Unit,
                    longClick: (position: Int, room: Room) -> Unit): TableOverallAdapter {
        delegateManager.addDelegate(TableOverallDelegate(mActivity, normalClick, longClick))
        delegateManager.addDelegate(RoomGroupSplitDelegate(mActivity))
        return this
    }
}

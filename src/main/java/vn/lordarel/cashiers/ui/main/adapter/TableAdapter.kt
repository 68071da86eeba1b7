/*
 * Shows rooms in a grid with RoomGroup headers that take a full row. It tracks the last tapped
 * room in mPositionCurrent so that cell can be refreshed when another is tapped.
 * resetStatePositionCurrent recomputes that room's state from the DataManager's server event map
 * and then sets the index back to 0.
 */
package vn.lordarel.cashiers.ui.main.adapter

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.custom.recycle.RecycleContract
import vn.lordarel.cashiers.ui.main.adapter.delegates.GroupHeaderAdapterDelegate
import vn.lordarel.cashiers.ui.main.adapter.delegates.TableAdapterDelegate

class TableAdapter @Inject constructor(activity: Activity) : BaseRecycleAdapter(), RecycleContract.GridLayout {

    private var mPositionCurrent = 0
    private val mActivity: Activity = activity

    fun setListener(spaceItem: Int, listener: (item: Room) -> Unit): TableAdapter {
        delegateManager.addDelegate(GroupHeaderAdapterDelegate(mActivity))
        // The old cell is refreshed before mPositionCurrent takes the tapped room's indexPosition.
        // That field must match the room's adapter index, because later lookups use
        // list[mPositionCurrent].
        delegateManager.addDelegate(TableAdapterDelegate(mActivity, spaceItem) {
            updateItem(mPositionCurrent)
            mPositionCurrent = it.indexPosition
            listener(it)
        })
        return this
    }


    override fun handlerSpanCount(recyclerView: RecyclerView, spanCount: Int) {
        // Requires a GridLayoutManager, or the cast throws. With spanCount 4, a RoomGroup header
        // fills all 4 columns and each Room takes 1, so four rooms share a row.
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (list[position]) {
                    is RoomGroup -> spanCount
                    else -> 1
                }
            }
        }
    }

    /**
     * The cast relies on view type 1 resolving to the TableAdapterDelegate; any other delegate
     * there makes it throw.
     */
    fun setSearchText(searchText: String) {
        (delegateManager.getDelegateForViewType(1) as TableAdapterDelegate).searchText = searchText

    }

    /**
     * Does nothing, and keeps the index, when the item at mPositionCurrent is not a Room. For a
     * room with 3 events where 2 have order details, state becomes 2. An empty or detail-free
     * event list gives 0.
     */
    fun resetStatePositionCurrent(mDataManager: DataManager) {
        val mRoom = list[mPositionCurrent]
        if (mRoom is Room) {
            val listEvent = mDataManager.currentMapServerEvent[mRoom.id]
            var stateTable = 0
            if (listEvent != null) {
                // Number of server events on this table that still hold order details
                stateTable = listEvent.count { it.jsonContent.orderDetails.isNotEmpty() }
            } else {
                // A room with no entry in currentMapServerEvent gets this fixed value instead of a
                // count.
                stateTable = 170
            }
            mRoom.state = stateTable
            updateItem(mPositionCurrent)
            mPositionCurrent = 0
        }
    }

}

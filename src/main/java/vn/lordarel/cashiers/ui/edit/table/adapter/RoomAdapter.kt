/*
 * Tracks which GroupObject row is chosen in a single-selection list. setListener registers the
 * RoomDelegate that draws the rows and reports taps. onItemClick then moves the isChooseState flag
 * from the remembered index to the tapped one and returns the chosen object. setCurrentPosition
 * lets the caller line up the remembered index with a selection made elsewhere.
 */
package vn.lordarel.cashiers.ui.edit.table.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.table.adapter.delegates.RoomDelegate

class RoomAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {
    private var mPositionCurrent = 0

    fun setListener(listener: ((GroupObject) -> Unit)): RoomAdapter {
        delegateManager.addDelegate(RoomDelegate(activity, listener))
        return this
    }

    fun onItemClick(positionNew: Int): GroupObject {
        // With two or more items, the flags are swapped. For example, if the current index is 0
        // and a tap comes at 2, item 0 is cleared, item 2 is set and 2 is remembered. A single
        // item is returned unchanged, and an empty list yields a fresh GroupObject.
        return if (list.size != 0 && list.size != 1) {
            (list[mPositionCurrent] as GroupObject).isChooseState = false
            mPositionCurrent = positionNew
            (list[positionNew] as GroupObject).isChooseState = true
            reloadAll(true, mPositionCurrent)
            list[positionNew] as GroupObject
        } else if (list.size == 1) {
            list[0] as GroupObject
        } else GroupObject()
    }

    /**
     * This has to point at the item whose isChooseState is true, otherwise the next onItemClick
     * clears the flag on the wrong item.
     */
    fun setCurrentPosition(position: Int) {
        mPositionCurrent = position
    }
}

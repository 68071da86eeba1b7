/*
 * Adapter for a row of selectable groups, drawn through RoomDelegate. It stores the selected index
 * in mPositionCurrent. onItemClick moves the isChooseState flag from the old item to the new one,
 * reloads the list and returns the chosen group.
 */
package vn.lordarel.cashiers.ui.edit.extra.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.table.adapter.delegates.RoomDelegate

class ExtraGroupAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter(){

    /**
     * Index of the selected item; it starts at the first item and changes only in onItemClick.
     */
    private var mPositionCurrent = 0

    fun setListener(listener: (obj: GroupObject) -> Unit): ExtraGroupAdapter {
        getDelegateManager().addDelegate(RoomDelegate(activity, listener))
        return this
    }

    fun onItemClick(positionNew: Int): GroupObject {

        // An empty list yields a placeholder GroupObject(0, ""). A single item is returned as is,
        // with no flag change or reload.
        if (list.size == 0) return GroupObject(0, "")
        if (list.size == 1) return list[0] as GroupObject

        (list[mPositionCurrent] as GroupObject).isChooseState = false
        mPositionCurrent = positionNew

        // Example: with item 0 selected, clicking 2 clears item 0's flag, stores 2, sets item 2's
        // flag and reloads the list with position 2.
        return (list[positionNew] as GroupObject).apply {
            this.isChooseState = true
            reloadAll(true, mPositionCurrent)
        }
    }

}

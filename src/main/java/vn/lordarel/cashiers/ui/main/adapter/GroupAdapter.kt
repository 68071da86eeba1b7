/*
 * Shows GroupObject rows with one selected item. setListener adds the row delegate. onItemClick
 * moves the isChooseState flag from the remembered position to the clicked one. setCurrentPosition
 * seeds that remembered position so it matches an item already marked.
 */
package vn.lordarel.cashiers.ui.main.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.main.adapter.delegates.GroupAdapterDelegate

class GroupAdapter @Inject constructor(activity: Activity) : BaseRecycleAdapter() {
    private val mActivity: Activity = activity
    private var mPositionCurrent = 0
    fun setListener(listener: (item: GroupObject) -> Unit): GroupAdapter {
        delegateManager.addDelegate(GroupAdapterDelegate(mActivity, listener))
        return this
    }

    /**
     * With several items, clicking 2 while mPositionCurrent is 0 clears list[0], marks list[2],
     * stores 2 and returns list[2]. A single item comes back with its flag unchanged, and an empty
     * list yields a new GroupObject that is not in the list.
     */
    fun onItemClick(positionNew: Int): GroupObject {
        return when {
            list.size == 1 -> {
                list[0] as GroupObject
            }
            list.size == 0 -> {
                GroupObject()
            }
            else -> {
                val mOldGroupObject: GroupObject = list[mPositionCurrent] as GroupObject
                mOldGroupObject.isChooseState = false
                mPositionCurrent = positionNew
                val mItem = (list[positionNew] as GroupObject)
                mItem.isChooseState = true
                reloadAll(true, mPositionCurrent)
                mItem
            }
        }

    }

    /**
     * Changes only which index the next click clears. No flags are touched, so keep it in step
     * with the item that is really marked.
     */
    fun setCurrentPosition(position: Int) {
        mPositionCurrent = position
    }
}

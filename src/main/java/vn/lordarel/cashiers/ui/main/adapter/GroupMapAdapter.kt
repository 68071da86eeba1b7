/*
 * Adapter for GroupObject rows in the map screen, built from GroupMapAdapterDelegate. It keeps one
 * chosen item by storing its index and flipping isChooseState on the old and new items whenever
 * onItemClick runs.
 */
package vn.lordarel.cashiers.ui.main.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.main.adapter.delegates.GroupMapAdapterDelegate

class GroupMapAdapter @Inject constructor(activity: Activity) : BaseRecycleAdapter() {
    private val mActivity: Activity = activity
    private var mPositionCurrent = 0
    fun setListener(listener: (item: GroupObject) -> Unit): GroupMapAdapter {
        delegateManager.addDelegate(GroupMapAdapterDelegate(mActivity, listener))
        return this
    }

    /**
     * With one or zero items nothing is marked or stored, and the result is the lone item or a
     * fresh GroupObject. Otherwise the old flag is cleared before mPositionCurrent changes, then
     * reloadAll is given the new index.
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
     * Sets the index whose flag the next onItemClick will clear.
     */
    fun setCurrentPosition(position: Int) {
        mPositionCurrent = position
    }
}

/*
 * Same single-selection GroupObject adapter as the other group adapters, except that its row
 * delegate also receives an injected PreferencesHelper. Selection lives both in mPositionCurrent
 * and in each item's isChooseState flag, and onItemClick keeps the two in step.
 */
package vn.lordarel.cashiers.ui.main.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.main.adapter.delegates.GroupAdapterDelegateV2

class GroupAdapterV2 @Inject constructor(activity: Activity) : BaseRecycleAdapter() {

    private val mActivity: Activity = activity

    private var mPositionCurrent = 0

    /**
     * Filled by field injection after the constructor runs, and read by setListener, so
     * setListener must come after injection.
     */
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    fun setListener(listener: (item: GroupObject) -> Unit): GroupAdapterV2 {
        delegateManager.addDelegate(GroupAdapterDelegateV2(mActivity, preferencesHelper, listener))
        return this
    }

    /**
     * Both mPositionCurrent and positionNew must be valid indices, and those elements must be
     * GroupObject, or the lookup or cast throws. Clicking the already selected index clears and
     * then resets the same flag, so it stays chosen.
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
     * Use this when a list is loaded with an item already chosen, so the next click clears that
     * item's flag and not index 0.
     */
    fun setCurrentPosition(value: Int) {
        mPositionCurrent = value
    }

}

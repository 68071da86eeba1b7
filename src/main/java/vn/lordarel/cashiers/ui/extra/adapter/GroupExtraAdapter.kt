/*
 * A recycler adapter for GroupObject rows that tracks one chosen group through its isChooseState
 * flag.
 */
package vn.lordarel.cashiers.ui.extra.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.extra.adapter.delegates.GroupExtraDelegate

class GroupExtraAdapter @Inject
constructor(private val activity: Activity) : BaseRecycleAdapter() {
        // Index of the group marked as chosen; it starts at 0.
        private var currentPosition = 0
    fun setListener(listener: (GroupObject) -> Unit): GroupExtraAdapter {
        delegateManager.addDelegate(GroupExtraDelegate(this.activity, listener))
        return this
    }

    // Returns the chosen group. An empty list gives a new GroupObject, and a single item is
    // returned without changing any flags. Otherwise the old item's flag is cleared and the new
    // one's set, so clicking 2 while 0 is chosen clears item 0, marks item 2 and stores 2.
    fun onItemClick(positionNew: Int): vn.lordarel.cashiers.data.model.GroupObject {
        return when(list.size){
            0 -> vn.lordarel.cashiers.data.model.GroupObject()
            1 -> list.get(0) as vn.lordarel.cashiers.data.model.GroupObject
            else -> {
                (list.get(currentPosition) as vn.lordarel.cashiers.data.model.GroupObject).isChooseState = false
                currentPosition = positionNew
                val item = list.get(positionNew) as vn.lordarel.cashiers.data.model.GroupObject
                item.isChooseState = true
                reloadAll(true, currentPosition)
                item
            }
        }
    }

}

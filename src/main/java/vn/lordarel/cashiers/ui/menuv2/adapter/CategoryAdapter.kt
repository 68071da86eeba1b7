/*
 * Keeps one highlighted category in a list drawn by RoomDelegate, which setListener registers.
 * onItemClick moves the isChooseState flag from the remembered index to the new one and reloads.
 * setCurrentPosition only changes the remembered index, so it must point at the item already
 * flagged, or that item's flag is never cleared.
 */
package vn.lordarel.cashiers.ui.menuv2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.edit.table.adapter.delegates.RoomDelegate

class CategoryAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    private var mPositionCurrent: Int = 0

    fun setListener(listener: (GroupObject) -> Unit): CategoryAdapter {
        delegateManager.addDelegate(RoomDelegate(activity, listener))
        return this
    }

    fun onItemClick(positionNew: Int): Categorie {

        // No items yields a placeholder Categorie; a single item is returned as is, with no flag
        // or position change.
        return when (list.size) {
            0 -> Categorie(0, "")
            1 -> list[0] as Categorie
            else -> {
                (list[mPositionCurrent] as Categorie).isChooseState = false
                mPositionCurrent = positionNew
                val categorie = list[positionNew] as Categorie
                categorie.isChooseState = true
                reloadAll(true, mPositionCurrent)
                categorie
            }
        }
    }

    fun setCurrentPosition(position: Int) {
        mPositionCurrent = position
    }

}

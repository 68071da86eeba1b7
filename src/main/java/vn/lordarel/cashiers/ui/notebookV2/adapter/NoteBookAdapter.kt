/*
 * Registers a delegate that renders NoteBookResult rows and forwards row and add-button taps to
 * two caller-supplied callbacks.
 */
package vn.lordarel.cashiers.ui.notebookV2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.model.NoteBookResult
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.notebookV2.adapter.delegates.NoteBookAdapterDelegate

class NoteBookAdapter @Inject constructor(private val mActivity: Activity) : BaseRecycleAdapter() {

    fun setListener(
        seeDetail: (position: Int, result: NoteBookResult) -> Unit,
        addToListOrder: (position: Int, result: NoteBookResult) -> Unit
    ): NoteBookAdapter {
        // Each call registers another delegate, and returning this lets the caller chain it after
        // construction.
        delegateManager.addDelegate(NoteBookAdapterDelegate(mActivity, seeDetail, addToListOrder))
        return this
    }

}

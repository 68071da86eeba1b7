/*
 * Registers the delegate that renders NoteBookResultFollowId rows; setListener takes no callbacks,
 * so these rows react to no taps.
 */
package vn.lordarel.cashiers.ui.notebookV2.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.notebookV2.adapter.delegates.NoteBookDetailAdapterDelegate

class NoteBookDetailAdapter @Inject constructor(private val mActivity: Activity): BaseRecycleAdapter() {

   fun setListener(): NoteBookDetailAdapter{
        // Returns this for chaining.
        delegateManager.addDelegate(NoteBookDetailAdapterDelegate(mActivity))
        return this
    }

}

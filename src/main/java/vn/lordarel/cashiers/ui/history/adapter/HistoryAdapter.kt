/*
 * Builds a recycler adapter for HistoryResult rows by adding two delegates to the base class's
 * delegateManager. The first is a load-more delegate and the second is a history row delegate,
 * which receives the click callback and the preferences helper.
 */
package vn.lordarel.cashiers.ui.history.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.HistoryResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.history.adapter.delegates.HistoryAdapterDelegates

class HistoryAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {

    /**
     * Field-injected after construction; listener reads it, so calling listener before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    /**
     * Delegates are added only here, so this must be called before rows are bound; it returns this
     * so the call can be chained.
     */
    fun listener(itemClick: (HistoryResult)->Unit) : HistoryAdapter{
        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(HistoryAdapterDelegates(activity,mPreferencesHelper,itemClick))
        return this
    }
}

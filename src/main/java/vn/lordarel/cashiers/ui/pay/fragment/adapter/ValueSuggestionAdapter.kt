/*
 * Sets up the suggested-value list by registering one ValueSuggestionAdapterDelegate, given the
 * activity, a type code and a callback that receives the chosen Double.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.pay.fragment.adapter.delegates.ValueSuggestionAdapterDelegate

class ValueSuggestionAdapter @Inject constructor(
    private val activity: Activity
) : BaseRecycleAdapter() {

    fun setListener(
        type: Int,
        listener: (Double) -> Unit
    ): ValueSuggestionAdapter {
        delegateManager.addDelegate(
            ValueSuggestionAdapterDelegate(
                activity = activity,
                type = type,
                listener = listener
            )
        )
        // Returns itself so the call can be chained after injection.
        return this
    }

}

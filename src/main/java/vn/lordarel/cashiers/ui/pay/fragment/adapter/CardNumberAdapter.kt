/*
 * Sets up the card-number list by registering a CardNumberAdapterDelegate on the inherited
 * delegateManager, built with the injected activity and the caller's click callback.
 */
package vn.lordarel.cashiers.ui.pay.fragment.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.pay.fragment.adapter.delegates.CardNumberAdapterDelegate

class CardNumberAdapter @Inject constructor(
    private val activity: Activity,
    private val preferencesHelper: PreferencesHelper
) : BaseRecycleAdapter() {

    fun setListener(
        listener: (String) -> Unit
    ): CardNumberAdapter {
        delegateManager.addDelegate(
            CardNumberAdapterDelegate(
                activity = activity,
                listener = listener
            )
        )
        // Returning the adapter lets callers chain setListener onto construction; each call
        // registers one more delegate.
        return this
    }

}

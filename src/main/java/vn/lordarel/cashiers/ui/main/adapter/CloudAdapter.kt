/*
 * Builds a paged list adapter for payment entries: listener adds a load-more delegate and a
 * CloudAdapterDelegate, which gets the activity, the injected preferences helper and the caller's
 * PaymentData callback.
 */
package vn.lordarel.cashiers.ui.main.adapter

import android.app.Activity
import javax.inject.Inject
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.main.adapter.delegates.CloudAdapterDelegate

class CloudAdapter @Inject constructor(activity: Activity) : BaseRecycleAdapter() {
    private val mActivity: Activity = activity
    @Inject lateinit var mPreferencesHelper: PreferencesHelper
    /**
     * Call this only after injection. mPreferencesHelper is lateinit, so reading it here earlier
     * throws UninitializedPropertyAccessException. It returns the adapter so calls can be chained.
     */
    fun listener(listener: (paymentData: PaymentData) -> Unit): CloudAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(mActivity))
        delegateManager.addDelegate(CloudAdapterDelegate(mActivity, mPreferencesHelper,listener))
        return this
    }

}

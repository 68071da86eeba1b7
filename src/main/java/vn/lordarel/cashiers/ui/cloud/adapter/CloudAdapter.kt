/*
 * Recycler adapter for the cloud payment list whose row kinds come from delegates added by
 * listener, which returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.cloud.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PaymentData
import vn.lordarel.cashiers.ui.cloud.adapter.delegates.CloudAdapterDelegate
import vn.lordarel.cashiers.ui.custom.groupdelegates.GroupOrdersDelegate
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter

class CloudAdapter @Inject
constructor(private val activity: Activity) : BaseRecycleAdapter() {
    @Inject
    lateinit var mPreferencesHelper: PreferencesHelper

    // Adds load-more, PaymentData and group-order delegates, and payment-row taps reach listener.
    // The field-injected mPreferencesHelper is passed on here, so injection must finish first.
    fun listener(listener: ((Int, PaymentData) -> Unit)): CloudAdapter {

        delegateManager.addDelegate(LoadMoreAdapterDelegate(activity))
        delegateManager.addDelegate(CloudAdapterDelegate(activity, mPreferencesHelper, listener))
        delegateManager.addDelegate(GroupOrdersDelegate(activity))

        return this
    }
}

/*
 * Recycler adapter for a cloud order's detail: setAdapter adds a Product row delegate and a bottom
 * delegate, then returns the adapter for chaining.
 */
package vn.lordarel.cashiers.ui.cloud.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.ui.cloud.adapter.delegates.CloudDetailAdapterDelegate
import vn.lordarel.cashiers.ui.cloud.adapter.delegates.CloudDetailBottomDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter

class CloudDetailAdapter @Inject
constructor(private val activity: Activity) : BaseRecycleAdapter() {
    @Inject
    lateinit var preferencesHelper: PreferencesHelper


    // Passes the field-injected preferencesHelper to the bottom delegate, so it must run after
    // injection.
    fun setAdapter(): CloudDetailAdapter {

        delegateManager.addDelegate(CloudDetailAdapterDelegate(activity))
        delegateManager.addDelegate(CloudDetailBottomDelegate(activity, preferencesHelper))

        return this
    }
}

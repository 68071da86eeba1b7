/*
 * Lists one Payoo payment in detail. setAdapter registers a delegate that draws Product rows and
 * one that draws the PayResult summary, so the same item list can mix both types. It returns the
 * adapter itself for chaining.
 */
package vn.lordarel.cashiers.ui.payoo.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.payoo.adapter.delegates.PayooBottomDelegate
import vn.lordarel.cashiers.ui.payoo.adapter.delegates.PayooDetailDelegate

class PayooDetailAdapter @Inject constructor(
    private val activity: Activity, private val preferencesHelper: PreferencesHelper
) :
    BaseRecycleAdapter() {

    fun setAdapter(): PayooDetailAdapter {
        delegateManager.addDelegate(PayooDetailDelegate(activity))
        delegateManager.addDelegate(PayooBottomDelegate(activity, preferencesHelper))
        return this
    }
}

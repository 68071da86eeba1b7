/*
 * Adapter for the second detail layout. setAdapter registers QRCodeDetailV2Delegates and
 * QRCodeDetailBottomDelegate, the second with preferencesHelper, and returns the adapter for
 * chaining; nothing renders before that call.
 */
package vn.lordarel.cashiers.ui.qrcode.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.qrcode.adapter.delegates.QRCodeDetailBottomDelegate
import vn.lordarel.cashiers.ui.qrcode.adapter.delegates.QRCodeDetailV2Delegates

class QRCodeDetailAdapterV2 @Inject constructor(private val activity: Activity, private val preferencesHelper: PreferencesHelper) : BaseRecycleAdapter() {
    fun setAdapter(): QRCodeDetailAdapterV2 {
        delegateManager.addDelegate(QRCodeDetailV2Delegates(activity))
        delegateManager.addDelegate(QRCodeDetailBottomDelegate(activity, preferencesHelper))
        return this
    }
}

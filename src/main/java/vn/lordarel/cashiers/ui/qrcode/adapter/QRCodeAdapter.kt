/*
 * Adapter for the PayResult list. setListener registers a load-more delegate and a
 * QRCodeAdapterDelegates row delegate that carries both click callbacks. It must run before rows
 * render, because the constructor registers no delegates.
 */
package vn.lordarel.cashiers.ui.qrcode.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.PayResult
import vn.lordarel.cashiers.ui.custom.progress.delegate.LoadMoreAdapterDelegate
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.qrcode.adapter.delegates.QRCodeAdapterDelegates

class QRCodeAdapter @Inject constructor(private val mActivity: Activity, private val mDataManager: DataManager)
    : BaseRecycleAdapter() {

    /**
     * Field-injected, so setListener must run after injection; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    fun setListener(clickDetail: (rooCodeId: Int, payResult: PayResult) -> Unit, normalClick: (roomCodeId: Int, payResult: PayResult) -> Unit): QRCodeAdapter {
        delegateManager.addDelegate(LoadMoreAdapterDelegate(mActivity))
        delegateManager.addDelegate(QRCodeAdapterDelegates(mActivity, preferencesHelper, mDataManager,
                clickDetail, normalClick))
        return this
    }
}

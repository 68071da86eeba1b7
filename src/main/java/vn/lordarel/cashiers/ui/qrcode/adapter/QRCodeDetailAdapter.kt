/*
 * Adapter for a product detail list in which view type 0 shows an EmptyItem placeholder and view
 * type 1 shows Product rows. listener sets up both view types, and changeDelegate later replaces
 * the type-1 delegate to change the isList mode or the click handler.
 */
package vn.lordarel.cashiers.ui.qrcode.adapter

import android.app.Activity

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleAdapter
import vn.lordarel.cashiers.ui.qrcode.adapter.delegates.EmptyQRCodeDelegates
import vn.lordarel.cashiers.ui.qrcode.adapter.delegates.QRCodeDetailDelegates

class QRCodeDetailAdapter @Inject constructor(private val activity: Activity) : BaseRecycleAdapter() {
    fun listener(isList: Boolean, listener: (Product) -> Unit): QRCodeDetailAdapter {
        delegateManager.addDelegate(0, EmptyQRCodeDelegates(activity))
        delegateManager.addDelegate(1, QRCodeDetailDelegates(activity, isList, listener))
        return this
    }

    fun changeDelegate(isList: Boolean, listener: (Product) -> Unit): QRCodeDetailAdapter {
        // The old view-type-1 delegate is removed first so the new one can take its slot.
        delegateManager.removeDelegate(1)
        delegateManager.addDelegate(1, QRCodeDetailDelegates(activity, isList, listener))
        return this
    }
}

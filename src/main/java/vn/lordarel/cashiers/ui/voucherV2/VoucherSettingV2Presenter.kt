/*
 * Presenter for the voucher-setting screen, holding a CompositeDisposable that detachView clears.
 */
package vn.lordarel.cashiers.ui.voucherV2

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class VoucherSettingV2Presenter @Inject constructor() : VoucherSettingV2Contract.Presenter() {
    private val mDisposable by lazy {
        CompositeDisposable()
    }

    override fun detachView() {
        super.detachView()
        // clear, unlike dispose, leaves the container usable after a later attachView.
        mDisposable.clear()
    }
}

/*
 * Keeps a lazily created CompositeDisposable and clears it after the base detachView, so anything
 * added to it ends when the view detaches.
 */
package vn.lordarel.cashiers.ui.inventoryv2

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class InventoryPresenter @Inject constructor() : InventoryContract.Presenter() {


    private val mDisposables by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }
}

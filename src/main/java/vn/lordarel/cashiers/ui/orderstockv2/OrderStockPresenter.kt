/*
 * Holds a lazily created CompositeDisposable and clears it when the view detaches, after the base
 * detach runs.
 */
package vn.lordarel.cashiers.ui.orderstockv2

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class OrderStockPresenter @Inject constructor() : OrderStockContract.Presenter() {
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }
}

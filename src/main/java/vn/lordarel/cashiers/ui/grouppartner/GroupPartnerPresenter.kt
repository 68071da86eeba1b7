/*
 * Presenter with a lazily created CompositeDisposable, cleared after the base detachView runs.
 */
package vn.lordarel.cashiers.ui.grouppartner

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class GroupPartnerPresenter @Inject constructor() : GroupPartnerContract.Presenter() {

    private val mDisposables by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }
}

/*
 * Provides a presenter scoped by ConfigPersistent, so it can outlive configuration changes. It
 * holds table id, name and type values with defaults, and it clears its disposables whenever the
 * view detaches.
 */
package vn.lordarel.cashiers.ui.groupbook

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import vn.lordarel.cashiers.data.model.Detail
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class GroupBookPresenter @Inject
constructor() : GroupBookContract.Presenter() {
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    var tableId: Int = 0
    var tableName: String = ""
    var tableType: String = Detail.A.title

    override fun detachView() {
        super.detachView()
        // Calling clear disposes the held subscriptions but keeps the container usable for the
        // next attach, unlike dispose.
        mDisposables.clear()
    }
}

/*
 * Presenter for the employee screen; its lazily created CompositeDisposable is cleared on detach,
 * disposing held subscriptions while staying reusable.
 */
package vn.lordarel.cashiers.ui.employee

import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class EmployeePresenter @Inject constructor() : EmployeeContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }


    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

}

/*
 * Sends lock-toggle and kick-out requests for one employee to the data layer, running them on an
 * IO thread and delivering results to the attached view on the main thread. Every subscription
 * goes into one shared disposable set. detachView clears that set, so results that arrive after
 * detach reach no view.
 */
package vn.lordarel.cashiers.ui.employee.fragment.detail

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.data.model.UserEmployee
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class EmployeeDetailPresenter @Inject constructor
    (private val mDataManager: DataManager)
    : EmployeeDetailContract.Presenter() {
    // Created on first use. clear() rather than dispose() leaves the set usable, so the presenter
    // can take new requests after a later attach.
    private val mDisposables by lazy {
        CompositeDisposable()
    }

    override fun lockEmployee(employeeResult: EmployeeResult) {
        // Copy of the employee with the active flag toggled
        val mUserAccountResult = UserEmployee(
            EmployeeResult(
                employeeResult.accountingTransactions,
                employeeResult.address,
                employeeResult.adminGroup,
                employeeResult.cdKeys,
                employeeResult.createdBy,
                employeeResult.createdDate,
                employeeResult.email,
                id = employeeResult.id,
                isActive = !employeeResult.isActive,
                isAdmin = employeeResult.isAdmin,
                name = employeeResult.name,
                partners = employeeResult.partners,
                phone = employeeResult.phone,
                retailerId = employeeResult.retailerId,
                user1 = employeeResult.user1,
                userName = employeeResult.userName

            )
        )
        // subscribeOn runs the request on the IO scheduler wherever it sits in the chain, and
        // observeOn moves the callbacks to the main thread so they can touch the view.
        val disposable = mDataManager
            .lockAccountEmployee(mUserAccountResult)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // On success the view hides the progress dialog, refreshes and shows a lock-type success.
        // On error only the failure result is shown, with the lock flag set.
        mDisposables.add(disposable.subscribeBy(
            onError = {
                Timber.e("lockEmployee onError " + it)
                view.showUpdateData(false, true)
            }, onComplete = {
                Timber.e("lockEmployee onComplete")
                view.showProcessDialog(false)
                view.updateFragmentAfterChange()
                view.showUpdateData(true, true)
            }
        ))
    }

    // Kicks out the account with this id. Unlike lockEmployee, success triggers no view refresh,
    // and both outcomes are reported with the lock flag false.
    override fun kickOutAccoutEmployee(id: Int) {
        val completable = mDataManager.kickOutEmployeeAccount(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        mDisposables.add(completable.subscribeBy(
            onError = {
                Timber.e("kickout onError " + it)
                view.showUpdateData(false, false)
            }, onComplete = {
                Timber.e("kickout onComplete")
                view.showProcessDialog(false)
                view.showUpdateData(true, false)
            }
        ))
    }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }
}

/*
 * Handles the authority screen's network calls: loading shows each emitted list and its empty
 * state, and uploading turns the checked child entries into one UpdateAuthority request. Both
 * calls subscribe on the io scheduler, deliver on the main thread and share one
 * CompositeDisposable.
 */
package vn.lordarel.cashiers.ui.employee.fragment.authority

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.AuthorityItem
import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.data.model.UpdateAuthority
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class AuthorityListPresenter @Inject constructor(
    private val mDataManager: DataManager,
    private val mPreferencesHelper: PreferencesHelper

) : AuthorityListContract.Presenter() {
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun detachView() {
        super.detachView()
        // Pending loads and uploads are dropped with the view; clear() keeps the container usable
        // for the next attach of this shared presenter.
        mDisposables.clear()
    }

    /**
     * Each call adds a new subscription without cancelling earlier ones, so results from an older
     * load still in flight also reach the view.
     */
    override fun loadAuthorityList(employeeResult: EmployeeResult, branchID: Int) {
        val observer = mDataManager.getListAuthority(employeeResult.id, branchID)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        // Progress and refreshing indicators are cleared both on error and on completion.
        mDisposables.add(observer.subscribeBy(
            onError = {
                onCompleteLoad()
                Timber.e("loadAuthorityList onError: $it")
            }, onComplete = {
                onCompleteLoad()
                Timber.e("loadAuthorityList onComplete")
            },
            onNext = {
                onNextLoad(it)
                Timber.e("loadAuthorityList onNext $it")
            }
        ))
    }


    /**
     * Runs for every emission; an empty list is still passed to showListAuthority before
     * updateUiByResult(true).
     */
    private fun onNextLoad(item: ArrayList<AuthorityItem>) {
        val isEmpty = item.isEmpty()
        view.showListAuthority(item)
        view.updateUiByResult(isEmpty)
    }

    private fun onCompleteLoad() {
        view.displayProgress(false)
        view.displayRefreshing(false)
    }


    override fun uploadAuthorityItem(
        employeeResult: EmployeeResult,
        authorityItems: List<AuthorityItem>,
        branchID: Int
    ) {
        // Only checked children are put in the map, each with the value true, and unchecked ones
        // are left out. For example, children a (checked), b (unchecked) and c (checked) give
        // {a=true, c=true}.
        val map = HashMap<String, Boolean>()
        for (item in authorityItems) {
            for (child in item.items) {
                if (child.checked) {
                    map[child.id] = child.checked
                }
            }
        }
        // The employee id is sent both as userId here and as mEmployeeId to postAuthority.
        val authority = UpdateAuthority(
            branchId = branchID,
            data = map,
            userId = employeeResult.id
        )
        val observer = mDataManager.postAuthority(
            mEmployeeId = employeeResult.id,
            mUpdateAuthority = authority
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // No onNext is given, so emitted values are ignored; on completion the view is refreshed
        // before the success message is shown.
        mDisposables.add(observer.subscribeBy(
            onError = {
                Timber.e("Update Authority onError $it")
                if (it.message != null && it.message!!.isNotEmpty() && it.message!!.contains("400")) {
                    // Taken whenever the message is non-null and contains the text 400 anywhere.
                    view.showUpdateData(false, true)
                } else {
                    // Covers a null or empty message and any message without 400.
                    view.showUpdateData(false, false)
                }
            },
            onComplete = {
                Timber.e("Update Authority onComplete")
                view.updateFragmentAfterChange()
                view.showUpdateData(true, true)
            }
        ))

    }

}

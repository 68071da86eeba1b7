/*
 * Sends an edited employee to the server and passes the result to the edit view.
 * updateAuthorityToServerAfterChange wraps a copy of the EmployeeResult in a UserEmployee and
 * sends it through DataManager. The request is subscribed on the IO scheduler, and callbacks are
 * delivered on the Android main thread, so the view methods run on the UI thread. Each
 * subscription is added to a CompositeDisposable. Errors are sorted by their message text, and
 * completion closes the progress dialog, refreshes the fragment and reports success.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeedit

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.data.model.UserEmployee
import vn.lordarel.cashiers.util.extension.getMessageError

class EmployeeEditPresenter @Inject constructor(
    private val mDataManager: DataManager,
    private val mPreferencesHelper: PreferencesHelper
) : EmployeeEditContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun updateAuthorityToServerAfterChange(employeeResult: EmployeeResult) {
        // The request wraps a copy() of the caller's EmployeeResult rather than the instance
        // itself.
        val user = UserEmployee(user = employeeResult.copy())
        mDataManager.postUpdateUserAfterChange(user).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.e("updateEmployee onError $it")
                    if ((it.localizedMessage ?: "").indexOf("HTTP 400") >= 0) {
                        // The parent activity is the Context used to build the message text.
                        val errorMessage = it.getMessageError(view.getParent())
                        // fromServer = true marks this text as taken from the failed response, not
                        // from local strings.
                        view.showMessagePayResultHttp400(errorMessage, true)
                    } else {
                        // An error whose message contains "400" without "HTTP 400" (e.g. "Error
                        // 400") is reported as a failure with isTooFast set.
                        if (!it.message.isNullOrEmpty() && it.message!!.contains("400")) {
                            view.showUpdateData(false, isTooFast = true)
                        } else {
                            // Any other error, including one with a null or empty message, is a
                            // plain failure.
                            view.showUpdateData(false, false)
                        }
                    }
                },
                onComplete = {
                    Timber.e("updateEmployee onComplete")
                    view.showProcessDialog(false)
                    view.updateFragmentAfterChange()
                    view.showUpdateData(true, true)
                }
            ).addTo(mDisposables)

    }


}

/*
 * Submits a new employee to the data layer when the device is online, and otherwise asks the host
 * activity to show its connectivity message. It also checks whether text matches a date pattern
 * exactly. The request runs on an IO thread with results on the main thread, and its subscription
 * is held in a disposable set that detachView clears.
 */
package vn.lordarel.cashiers.ui.employee.fragment.employeeaddnew

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.EmployeeResult
import vn.lordarel.cashiers.data.model.UserEmployee
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class EmployeeAddNewPresenter @Inject
constructor(private val mDataManager: DataManager
            , @ApplicationContext private val context: Context)
    : EmployeeAddNewContract.Presenter() {
    private val mDisposables by lazy {
        CompositeDisposable()
    }

    override fun detachView() {
        super.detachView()
        // A pending add is dropped with the view, so its answer calls into no closed screen.
        mDisposables.clear()
    }

    override fun addNewEmployee(employeeResult: EmployeeResult) {
        // Requires the injected context to be the CashierApplication instance, whose isOnline
        // decides whether the request is sent at all.
        if ((context as CashierApplication).isOnline()) {

            // Rebuilt from the incoming fields, including plainPassword and dob, and wrapped in
            // UserEmployee for the request.
            var mUserAccountResult = UserEmployee(
                EmployeeResult(
                employeeResult.accountingTransactions,
                employeeResult.address,
                employeeResult.adminGroup,
                employeeResult.cdKeys,
                employeeResult.createdBy,
                employeeResult.createdDate,
                employeeResult.email,
                employeeResult.plainPassword,
                id = employeeResult.id,
                isActive = employeeResult.isActive,
                isAdmin = employeeResult.isAdmin,
                name = employeeResult.name,
                partners = employeeResult.partners,
                phone = employeeResult.phone,
                retailerId = employeeResult.retailerId,
                user1 = employeeResult.user1,
                userName = employeeResult.userName,
                dob = employeeResult.dob
            )
            )
            val disposable = mDataManager
                .posAddNewUser(mUserAccountResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
            // Errors fall into three cases. A localized message containing "HTTP 400" gets the
            // server's error text through getMessageError. Otherwise, a message containing "400"
            // yields a failure with the second flag true. Anything else yields a plain failure.
            mDisposables.add(disposable.subscribeBy(
                onError = {
                    Timber.e("addEmployee onError " + it)
                    if ((it.localizedMessage ?: "").indexOf("HTTP 400") >= 0) {
                        val error = getMessageError(it, view.parent)
                        view.showMessagePayResultHttp400(error, true)
                    } else if (!it.message.isNullOrEmpty() && it.message!!.contains("400")) {
                        view.showUpdateData(false, true)
                    } else view.showUpdateData(false, false)
                }, onComplete = {
                    Timber.e("addEmployee onComplete")
                    view.showProcessDialog(false)
                    view.showUpdateData(true, true)
                }
            ))
        } else
            view.parent.showMessageCheckInternet()
    }

    // Returns true only when value parses under format and formatting the parsed date gives back
    // the identical string. With dd/MM/yyyy, 31/02/2020 parses leniently to 02/03/2020, which
    // differs, so it is rejected. 1/2/2020 is rejected too, because it formats back as 01/02/2020.
    override fun isValidFormat(format: String, value: String): Boolean {
        var date: Date? = null
        try {
            val sdf = SimpleDateFormat(format)
            date = sdf.parse(value)
            // Reject values the parser only accepted by rolling them over
            if (!value.equals(sdf.format(date))) {
                date = null
            }
        } catch (ex: ParseException) {
            // A parse failure leaves date null, so the method returns false.
            ex.printStackTrace()
        }

        return date != null
    }
}

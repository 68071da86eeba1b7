/*
 * Fetches the printable report for the current filters and keeps the returned HTML. Callers set
 * time, allProduct and the optional time-zone bounds, then call printReport. The request runs on
 * an I/O thread, and its result is stored in html on the main thread. Subscriptions are collected
 * so that detachView can drop them.
 */
package vn.lordarel.cashiers.ui.report

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class ReportPresenter @Inject constructor(
    private val dataManager: DataManager,
    private val mPreferencesHelper: PreferencesHelper,
    private val preferencesHelper: PreferencesHelper
) :
    ReportContract.Presenter() {
    var time = ""
    var allProduct = false
    var mStartDateTimeZone: String? = null
    var mEndDateTimeZone: String? = null
    /**
     * Holds the last page that was fetched; a failed request leaves it unchanged.
     */
    var html: String = ""

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * A new presenter asks for today's report until a caller changes time.
     */
    init {
        time = "today"
    }

    /**
     * clear, unlike dispose, leaves the container usable, so a later printReport can still add
     * subscriptions.
     */
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun printReport() {
        // Filters are read at the time of the call. If the body does not contain a doctype
        // anywhere, one is prefixed: "<html>…" becomes "<!DOCTYPE html> <html>…". A missing body
        // passes through as null and is stored as an empty string.
        val observable = dataManager.getReportLastDay(
            time,
            allProduct,
            preferencesHelper.withToPrint,
            mStartDateTimeZone,
            mEndDateTimeZone
        )
            .map { it.body() }
            .map { it?.string() }
            .map { it?.let { if (!it.contains("<!DOCTYPE html>")) "<!DOCTYPE html> $it" else it } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // Held in mDisposables so detachView can cancel an unfinished request; the page is kept
        // in html.
        mDisposables.add(observable.subscribeBy(
            onNext = {
                html = it ?: ""
                Timber.e("getReportLastDay onNext")
            },
            onError = {
                Timber.e("getReportLastDay onError: ${it.message}")
            },
            onComplete = {
                Timber.e("getReportLastDay onComplete")
            }
        )
        )
    }

}

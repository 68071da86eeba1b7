/*
 * Implements the settings presenter by resetting receipt print information and display content to
 * defaults, and by sending one feature-configuration change to the data layer. syncInformation
 * copies the branch name and the retailer's address and phone into the print preferences, empties
 * the footer, and stores default Banner and SlideShow objects before asking the view for input.
 * updateSingleFeatureConfiguration runs the data-manager call off the main thread and reports
 * success or failure through a callback. Its subscription is held in a CompositeDisposable that
 * detachView clears.
 */
package vn.lordarel.cashiers.ui.setting

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Banner
import vn.lordarel.cashiers.data.model.SendInformationQRCode
import vn.lordarel.cashiers.data.model.SlideShow
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class SettingPresenter
@Inject constructor(
    var mDataManager: DataManager,
    private val mDatabaseHelper: DatabaseHelper,
    private val preferencesHelper: PreferencesHelper,
    @ApplicationContext private val context: Context
) : SettingContract.Presenter() {
    // The container is created lazily on first use. Because clear is used rather than dispose, it
    // keeps accepting subscriptions after a detach.
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun syncInformation(dialogView: android.view.View?) {
        preferencesHelper.putPrintInformationName(
            preferencesHelper.currentBranchName
        )
        preferencesHelper.putPrintInformationAddress(
            preferencesHelper.currentRetailer.address
        )
        preferencesHelper.putPrintInformationPhone(
            preferencesHelper.currentRetailer.phone
        )
        preferencesHelper.putPrintInformationFooter(
            ""
        )
        // Stores the object parsed back from a fresh Banner's string form rather than the instance
        // itself. SlideShow below is handled the same way.
        val defaultBanner = Banner()
        preferencesHelper.putBanner(
            Banner.convertStringToObject(defaultBanner.toString())
        )
        val defaultSlideShow = SlideShow()
        preferencesHelper.putSlideShow(
            SlideShow.convertStringToObject(defaultSlideShow.toString())
        )
        // Called last, so the dialog opens only after every default has been written.
        view.showInputInformationDialog()
    }

    override fun updateSingleFeatureConfiguration(
        sendInformationQRCode: SendInformationQRCode,
        actionDone: (Boolean) -> Unit
    ) {
        // subscribeOn affects the source wherever it sits in the chain, so the call runs on io
        // while both callbacks run on the main thread. Only terminal events are handled. An error
        // shows the connectivity message and then reports false, and completion reports true.
        mDisposables.add(mDataManager
            .updateSingleFeatureConfiguration(sendInformationQRCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { error ->
                    Timber.e("updateSingleFeatureConfiguration = onError: $error")
                    view.showMessageCheckInternet()
                    actionDone.invoke(false)
                }, onComplete = {
                    Timber.e("updateSingleFeatureConfiguration = onComplete")
                    actionDone.invoke(true)
                }
            ))
    }

    override fun detachView() {
        super.detachView()
        // Clearing disposes any pending request so its callbacks do not run against a detached
        // view.
        mDisposables.clear()
    }
}

/*
 * Drives the launcher screen: after a short delay it pings the server, checks the SignalR
 * connection when the service is ready and syncs server events, then sends the view either to
 * login or to the USB permission check. Other entry points look up or create a default server
 * event and compare the server's Android version with a fixed app version. All subscriptions share
 * one CompositeDisposable that detachView clears, so pending callbacks stop reaching the view.
 * Work is subscribed on the io scheduler and results arrive on the main thread.
 */
package vn.lordarel.cashiers.ui.launcher

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Detail
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.data.model.Shop
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

@ConfigPersistent
class LauncherPresenter
@Inject
constructor(internal val mDataManager: DataManager,
            private val mPreferencesHelper: PreferencesHelper
            , val databaseHelper: DatabaseHelper
            , @ApplicationContext val context: Context) : LauncherContract.Presenter() {




    // Created on first use; clear() rather than dispose() keeps it usable after the view is
    // attached again.
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun attachView(view: LauncherContract.View) {
        super.attachView(view)
        // Runs on every attach, before any session check the view triggers.
        mPreferencesHelper.onUpgrade()
    }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    // The steps run in order: timer, ping, connection check, event sync. Any failure skips the
    // rest and lands in onError. A 401 is found only by searching the error text, and leads to a
    // cache wipe and login. Other errors, like normal completion, defer to actionGoTo, so the
    // locally stored session decides.
    override fun checkSession(activity: BaseActivity) {
        val delayTime = 300L

        mDisposables.add(Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                .flatMap {
                    mDataManager.ping()
                }
                .flatMap {
                    // If the service is not ready, the ping result is passed on unchanged so the
                    // sync step still runs.
                    if (activity.checkServiceInit()) {
                        activity.cashiersService.checkConnectSignalR()
                    } else {
                        Observable.just(it)
                    }
                }
                .flatMap {
                    // Each synced event goes to the service with isSync true, but only if the
                    // service is initialized when that event arrives.
                    mDataManager.syncServerEvent({
                        if (activity.checkServiceInit()) {
                            activity.cashiersService.sendMessage(serverEvents = it, isSync = true)
                        }
                    })
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e("updateDataSignalR onError $it")
                            if ((it.localizedMessage ?: "").indexOf("HTTP 401") >= 0 ) {
                                clearCacheData()
                                view.showProgress(false)
                                view.goToLoginActivity()
                            } else {
                                 actionGoTo()
                            }
                        },
                        onComplete = {
                            Timber.e("updateDataSignalR onComplete")
                            actionGoTo()
                        },
                        onNext = {
                            Timber.e("updateDataSignalR onNext")

                        })

        )

    }

    private fun actionGoTo() {

        // orEmpty makes a null session count as empty, which takes the login branch.
        if (mDataManager.getSessionId().orEmpty().count() > 0) {

            mDataManager.setBranchDbSyncGateway()

            mPreferencesHelper.getSessionSetting()

            view.showProgress(false)
            view.checkUsbPermission()

        } else {

            // The cache is cleared before navigating, so the login screen starts without the old
            // session's data.
            clearCacheData()

            view.showProgress(false)
            view.goToLoginActivity()
        }
    }

    override fun clearCacheData() {
        mDataManager.clearCacheData()
    }


    // Any error, not only an empty result, falls through to creating the default event. take(1)
    // means doSomeThing runs at most once, even if the source keeps emitting.
    override fun getOrCreateServerEventDefault(doSomeThing: (ServerEvents) -> Unit) {

        // An empty list fails here and falls through to creating the default event in onError
        mDisposables.add(mDataManager.getServerEvent(1, Detail.A.title)
                .map {
                    it.first()
                }
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e("getOrCreateData onError $it")
                            addServerEventDefault(doSomeThing)
                        },
                        onComplete = {
                            Timber.e("getOrCreateData onComplete")
                        },
                        onNext = {

                            Timber.e("getOrCreateData onNext")
                            doSomeThing(it)

                        })
        )
    }

    override fun addServerEventDefault(doSomeThing: (ServerEvents) -> Unit) {
        // Holds the created event so onComplete can hand it on. doSomeThing runs only after the
        // insert completes, and never if creation or insert fails.
        var resultServerEvent: ServerEvents? = null
        mDisposables.add(Observable.just(Shop.createServerEventDefault(context, mDataManager))
                .flatMap {
                    resultServerEvent = it
                    Observable.just(databaseHelper.insertShopServerEvent(it))
                }
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("addServerEventDefault onError ${it}")


                        },
                        onComplete = {
                            Timber.e("addServerEventDefault onComplete")
                            resultServerEvent?.let {
                                doSomeThing(it)
                            }
                        },
                        onNext = {
                            Timber.e("addServerEventDefault onNext ")
                        }
                ))

    }

    // Example: server "1.5.0" gives [1,5,0] against [1,4,39]; index 1 differs and 5 < 4 is false.
    // Server "1.4.39" matches at every index, so it stays true. A segment with no digits makes
    // toInt throw, so onError runs and action is never called.
    override fun checkVersion(action: (Boolean) -> Unit) {
        // Emits true when the server version is not newer than the app version
        mDisposables.add( mDataManager.getVersionAndroid()
                .map {
                    // Non-digit characters are stripped from each segment, so "2b" is read as 2.
                    val serverArr = it.split(".").map { it.filter { it.isDigit() }.toInt() }
                    val androidArr = "1.4.39".split(".").map { it.filter { it.isDigit() }.toInt() }
                    var lessVersion = true
                    for ((index, i) in serverArr.withIndex()) {
                        val current = androidArr.getOrElse(index) { 0 }
                        if ( i != current ) {
                            // The first differing segment decides the result; later segments are
                            // ignored.
                            lessVersion = i < current
                            break
                        }
                    }
                   lessVersion
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            Timber.e("checkVersion onError ${it.message}")
                        },
                        onComplete = {
                            Timber.e("checkVersion onComplete")
                        },
                        onNext = {
                            action(it)
                            Timber.e("checkVersion onNext")
                        }
                ))
    }



}

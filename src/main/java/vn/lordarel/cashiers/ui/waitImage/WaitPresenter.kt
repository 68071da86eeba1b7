/*
 * Drives a rotating slideshow. loadImage reads the slideshow list from preferences and hands it
 * once to the view's pager. loadImageSession starts a 30-second timer whose ticks move an index
 * back and forth across the list. Both streams live in one composite that detachView clears, which
 * also stops the timer.
 */
package vn.lordarel.cashiers.ui.waitImage

import android.app.Activity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import io.reactivex.Observable

@ConfigPersistent
class WaitPresenter @Inject constructor(private val dataManager: DataManager,
                                        private val preferencesHelper: PreferencesHelper) : WaitContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun attachView(view: WaitContract.View) {
        super.attachView(view)
    }

    override fun detachView() {
        super.detachView()
        mDisposables?.clear()
    }

    override fun loadImage(activity: Activity) {
        //get list image from preferences
        mDisposables.add(Observable.fromArray(preferencesHelper.getSlideShow().getList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = {
                            Timber.e("loadImageSession onNext")
                            view.displayPager(it)
                        },
                        onError = {
                            Timber.e("loadImageSession onError")
                        },
                        onComplete = {
                            Timber.e("loadImageSession onComplete")
                        }
                ))

    }

    override fun loadImageSession(sizeList: Int) {
        // count and mark are local to each call, so every call starts its own independent timer
        // and index.
        var count = 0
        var mark = true
        //loop image session
        mDisposables.add(Observable.interval(30, TimeUnit.SECONDS)
                .map({ integer: Long ->
                    if (mark) {
                        count++
                    } else {
                        count--
                    }
                    // The top bound is tested first, so the index bounces between the ends. With
                    // sizeList 3, successive ticks give 1, 2, 1, 0, 1, 2. With sizeList 1, every
                    // tick gives 0.
                    if (count >= sizeList - 1) {
                        count = sizeList - 1
                        mark = false
                    } else if (count <= 0) {
                        count = 0
                        mark = true
                    }
                    return@map count
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = {
                            Timber.e("loadImageSession onNext")
                            view.loadChangeImage(it)
                        },
                        onError = {
                            Timber.e("loadImageSession onError")
                        },
                        onComplete = {
                            Timber.e("loadImageSession onComplete")
                        }
                ))
    }
}

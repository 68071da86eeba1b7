/*
 * Loads partners for picking a default partner and passes them to a caller-supplied callback on
 * the main thread. loadPartnerOffline waits 300 ms, takes the first list from
 * DataManager.getPartner and marks the default partner as chosen. Every load joins one
 * CompositeDisposable that detachView clears.
 */
package vn.lordarel.cashiers.ui.partnerV2.overall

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
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class PartnerOverallPresenter @Inject constructor(
        private val mDataManager: DataManager
        , private val mPreferencesHelper: PreferencesHelper
        , @param:ApplicationContext private val mContext: Context) : PartnerOverallContract.Presenter() {
    /**
     * clear() rather than dispose() leaves this container usable for loads after the view attaches
     * again.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    override fun attachView(view: PartnerOverallContract.View) {
        super.attachView(view)
    }

    override fun detachView() {
        super.detachView()
        // Clearing disposes pending timers and queries, so showPartnerData is not called once the
        // view has detached.
        mDisposables.clear()
    }

    /**
     * Load offline dành chọn partner default
     */
    override fun loadPartnerOffline(keySearch: String, idPartnerDefault: Int, offset: Int, showPartnerData: ((List<Partner>) -> Unit)) {
        mDisposables.add(Observable.timer(300, TimeUnit.MILLISECONDS)
                .flatMap {
                    mDataManager.getPartner(keySearch, offset, false)
                            .take(1)
                }
                .map {
                    for (i in it) {
                        // Every partner is reset, so with idPartnerDefault 7 only the partner
                        // whose id is 7 ends up chosen.
                        i.isChooseState = idPartnerDefault == i.id
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("Error: $it")
                }, onComplete = {

                }, onNext = showPartnerData))


    }

}

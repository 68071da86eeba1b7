/*
 * Persists, clears and reloads today's products through DatabaseHelper streams, doing the work on
 * the IO scheduler and delivering results on the main thread. Each subscription goes into one
 * shared CompositeDisposable, which detachView clears so that no callback reaches a detached view.
 * An empty insert is turned into a delete-all, which then tells the view to drop every confirmed
 * item.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.today

import android.content.Context

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.DatabaseHelper
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class MenuTodayPresenter @Inject constructor(val dataManager: DataManager,val databaseHelper: DatabaseHelper, @ApplicationContext val context: Context) : MenuTodayContract.Presenter() {

    /**
     * Created on first use. clear() rather than dispose() leaves it reusable if a view attaches
     * again later.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun attachView(view: MenuTodayContract.View) {
        super.attachView(view)
    }


    /**
     * Cancels any pending insert, delete or select, so their completion callbacks never run after
     * detach.
     */
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }


    /**
     * doAction runs only after the insert completes without error. An error is logged and the
     * callback is skipped.
     */
    override fun insertTodayData(list: List<Any>, doAction: () -> Unit) {
        // An empty list never reaches the database insert; it wipes the stored rows instead, and
        // doAction is not called.
        if(list.isNotEmpty()){
            mDisposables.add(Observable.just(list)
                .flatMapIterable { it }
                .filter {
                    it is Product
                }.map { product: Any ->
                    product as Product
                }.toList().toObservable()
                .flatMap {
                    databaseHelper.insertProductToday(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("insertTodayData: onError ${Unit}")
                    },
                    onComplete = {
                        Timber.e("insertTodayData: onComplete")
                        doAction()
                    },
                    onNext = {
                        Timber.e("insertTodayData: onNext")
                    }
                ))
        } else {
            // The view learns of this through deleteMenuConfirmedAll when the delete completes.
            deleteAllToData()
        }

    }

    override fun deleteAllToData() {
        mDisposables.add(databaseHelper.deleteAllProductToday()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("deleteAllToData: onError ${Unit}")
                },
                onComplete = {
                    Timber.e("deleteAllToData: onComplete")
                    view.deleteMenuConfirmedAll()
                },
                onNext = {
                    Timber.e("deleteAllToData: onNext $it")
                }
            ))
    }

    override fun selectAllToDay(doAction: (List<Product>) -> Unit) {
        // take(1) delivers a single snapshot and then completes. Any later emissions from the
        // query never reach doAction.
        mDisposables.add(databaseHelper.selectProductToday().take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("selectAllToDay: onError ${Unit}")
                },
                onComplete = {
                    Timber.e("selectAllToDay: onComplete")
                },
                onNext = {
                    Timber.e("selectAllToDay: onNext $it")
                    doAction(it)
                }
            ))
    }
}

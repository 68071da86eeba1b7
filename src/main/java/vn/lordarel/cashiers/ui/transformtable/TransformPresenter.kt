/*
 * Moves an order from one table to another and prints the transfer. `sendDataTableProduct` sends
 * the change to the server through `DataManager` when the app is online, and hands it to an
 * offline queue otherwise. `handlerDataOffline` applies the change locally and records it as a
 * server event. For each resulting event it shows success and calls `handlerDataPrinter` to print.
 * Both request paths share `mDisposables`, which is cleared before each new request and on detach.
 */
package vn.lordarel.cashiers.ui.transformtable

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.ChangeTable
import vn.lordarel.cashiers.data.model.ServeChangeTableEntities
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class TransformPresenter @Inject constructor(
      private val mDataManager: DataManager,
      private val preferencesHelper: PreferencesHelper,
      @ApplicationContext private val context: Context
) : TransformContract.Presenter() {

    /**
     * Lazily created and only ever cleared, never disposed, so the same container keeps accepting
     * new subscriptions after a detach.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Clearing cancels in-flight change requests so their callbacks stop driving the view once it
     * is detached; the print subscription is not held here and is unaffected.
     */
    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }


    /**
     * Wraps the single table change in a one-element list, the shape `changeTable` and the offline
     * queue both take.
     */
    override fun sendDataTableProduct(
        tableIdOld: Int,
        tableTypeOld: String,
        tableIdNew: Int,
        tableTypeNew: String
    ) {
        val serveChangeTableEntities = ServeChangeTableEntities(
            listOf(
                ChangeTable(tableTypeOld, tableIdOld, tableTypeNew, tableIdNew)
            )
        )
        // Connectivity is read once, at call time, and picks the path; `context` must be the
        // `CashierApplication` instance or this cast throws.
        val isNetWork = (context as CashierApplication).isOnline()
        if (isNetWork) {
            view.displayLoading((true))
            // Cancels any earlier request from this presenter, so only the latest change toggles
            // the loading indicator and navigates back.
            mDisposables.clear()
            mDisposables.add(
                mDataManager.changeTable(serveChangeTableEntities).observeOn(
                    AndroidSchedulers.mainThread()
                )
                    .subscribeOn(Schedulers.io()).subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("getDataTableProduct onError: ${Unit}")
                            view.displayLoading((false))
                        },
                        onComplete = {
                            Timber.e("getDataTableProduct onNext")
                            view.displayLoading((false))
                            view.goParent()
                        }
                    )
            )

        } else {
            // Offline, nothing is shown: no loading indicator, no navigation back, no print.
            mDataManager.sendServeChangeTableEntitiesOffline(serveChangeTableEntities)
        }
    }

    /**
     * Each item emitted by the mapping triggers one print job on the main thread; errors are only
     * logged.
     */
    override fun handlerDataPrinter(tableIdOld: Int, tableTypeOld: String, tableIdNew: Int, tableTypeNew: String,
                                    serverEvents: ServerEvents
    ) {
        // `ChangeTable` takes type before id, the reverse of this method's parameter order.
        val changeTable = ChangeTable(tableTypeOld, tableIdOld, tableTypeNew, tableIdNew)
        mDataManager.mapToPrintChangtable(changeTable,serverEvents.jsonContent.orderDetails).subscribeOn(
            Schedulers.newThread()
        )
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeBy(
                onNext = {
                    Timber.e("handlerDataPrinter onNext $it")
                    view.printServ.startActionPrintTransform(
                        context,
                        this.preferencesHelper,
                        it,true
                    )
                },
                onError = {
                    Timber.e("handlerDataPrinter onError: $it")
                },
                onComplete = {
                    Timber.e("handlerDataPrinter onComplete")
                }
            )
    }


    /**
     * Runs the table change locally, then turns each result into an inserted or updated server
     * event. Loading stays visible until completion or error; only completion navigates back.
     */
    override fun handlerDataOffline(tableIdOld: Int,
                                           tableTypeOld: String,
                                           tableIdNew: Int,
                                           tableTypeNew: String
    ) {
        view.displayLoading((true))
        mDisposables.clear()
        mDisposables.add(
            mDataManager.changeTableOffline(tableIdOld,tableTypeOld,tableIdNew,tableTypeNew)
                .flatMap {
                    // The callback argument is an empty lambda, so nothing runs through it here.
                    mDataManager.insertOrUpdateServerEventWhenChangTable(it,{})
                }
                .subscribeOn(
                    Schedulers.newThread()
                ).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeBy(
                onError = {
                    it.printStackTrace()
                    Timber.e("handlerDataOffline onError ${Unit}")
                    view.displayLoading((false))
                },
                onComplete = {
                    Timber.e("handlerDataOffline onComplete")
                    view.displayLoading((false))
                    view.goParent()
                },
                onNext = {
                    Timber.e("handlerDataOffline onNext")
                    if ((context.applicationContext as CashierApplication).isOnline()){
                        // Connectivity is rechecked per emitted event, so the event is pushed
                        // immediately only if the device is online at that moment; success and
                        // printing happen either way.
                        view.sendMessageNow(it)
                    }
                    view.showMessageSuccessful()
                    handlerDataPrinter(tableIdOld, tableTypeOld, tableIdNew, tableTypeNew,it)

                }
            )
        )
    }
}

/*
 * Splits a table's order by moving the products in newOrderDetail onto another table, then keeps
 * the view informed of progress and results. handlerDataOffline runs the split on a background
 * thread and passes each result to insertOrUpdateServerEventWhenChangTable. It delivers what that
 * emits to the view on the main thread. handlerDataPrinter turns a change-table record plus an
 * event's order details into print items for the view's print service. checkListBefore is the gate
 * a caller can use before splitting.
 */
package vn.lordarel.cashiers.ui.splittable

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.ChangeTable
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class SplitPresenter @Inject constructor(
    private val mDataManager: DataManager,
    private val preferencesHelper: PreferencesHelper,
    @param:ApplicationContext private val context: Context,
) : SplitContract.Presenter() {


    override fun detachView() {
        super.detachView()
        // Disposing pending split subscriptions here stops their callbacks from reaching a
        // detached view, where view!! would throw.
        mDisposables.clear()
    }

    private val mDisposables by lazy { CompositeDisposable() }
    /**
     * Products chosen to move to the new table; the caller fills this before handlerDataOffline,
     * and checkListBefore validates it.
     */
    public var newOrderDetail: MutableList<Product> = ArrayList()
    override fun handlerDataOffline(tableIdOld: Int, tableTypeOld: String, tableIdNew: Int, tableTypeNew: String) {
        view!!.displayLoading(true)
        // Disposes any split still in flight, so only the latest run reports to the view.
        mDisposables.clear()
        val query = mDataManager.splitTableOffline(
            tableIdOld, tableTypeOld, tableIdNew, tableTypeNew, newOrderDetail
        ).flatMap {
            return@flatMap mDataManager.insertOrUpdateServerEventWhenChangTable(it) {
                // no per-event action needed here
            }
        }.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())

        // onNext can fire once per emitted event. Loading is hidden only in onComplete, which also
        // navigates back, or in onError, which shows an error instead.
        mDisposables.add(query.subscribeBy(
            onError = {
                Timber.e("handlerDataOffline onError " + it.message)
                view!!.displayLoading(false)
                view!!.showMessageError()
            },
            onNext = {
                Timber.e("handlerDataOffline onNext")
                val cashierApplication = context.applicationContext as CashierApplication
                if (cashierApplication.isOnline()) {
                    // The event is pushed immediately only while the application reports it is
                    // online; the success message is shown either way.
                    view!!.sendMessageNow(it)
                }
                view!!.showMessageSuccessful()
            },
            onComplete = {
                Timber.e("handlerDataOffline onComplete")
                view!!.displayLoading(false)
                view!!.goParent()
            }
        ))

    }

    override fun handlerDataPrinter(
        tableIdOld: Int, tableTypeOld: String, tableIdNew: Int, tableTypeNew: String, serverEvents: ServerEvents
    ) {

        val changeTable = ChangeTable(tableTypeOld, tableIdOld, tableTypeNew, tableIdNew)
        val query =
            mDataManager.mapToPrintChangtable(changeTable, serverEvents!!.jsonContent!!.orderDetails).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

        // Each emitted print item is handed to the view's print service together with the context
        // and preferences.
        query.subscribeBy(
            onError = {
                Timber.e("handlerDataPrinter onError: $it")
            },
            onComplete = {
                Timber.e("handlerDataPrinter onComplete")
            },
            onNext = {
                Timber.e("handlerDataPrinter onNext $it")
                val printService = this.view.printServ
                printService.startActionPrintTransform(context, preferencesHelper, it)
            }
        )
    }

    override fun checkListBefore(): Boolean {
        if (newOrderDetail.isEmpty()) {
            view!!.showMessageNullProduct()
            return false
        }
        // The list passes only if at least one product has a positive quantity; for example,
        // quantities [0, 0] fail and [0, 2] pass.
        val collect = newOrderDetail.filter {
            return@filter it.quantity > 0
        }
        if (collect.isEmpty()) {
            view!!.showMessageNullProduct()
            return false
        }
        return true
    }

}

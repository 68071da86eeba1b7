/*
 * Presenter for the order stock screen that remembers the last non-null order stock and item total
 * it was given, pushes them to the view, and deletes an order stock through DataManager. A delete
 * runs on the IO scheduler and reports back on the main thread through showUpdateData, whose
 * second flag is set when the error message contains "400". After a successful delete, the order
 * stock cached earlier through setTime is passed to updateFragmentAfterDelete.
 */
package vn.lordarel.cashiers.ui.orderstock

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class OrderStockPresenter @Inject constructor(
        private val mDataManager: DataManager,
        private val mPreferencesHelper: PreferencesHelper,
        @ApplicationContext private val mContext: Context
)
    : OrderStockContract.Presenter() {

    private var orderstockResult : OrderStockResult? = null

    private var totalItem: Int = 0

    /**
     * A null total keeps the previous value, which starts at 0, so the view is always given a
     * number: setTotalItem(5) followed by setTotalItem(null) shows 5 both times.
     */
    override fun setTotalItem(total: Int?) {
        if (total != null) {
            totalItem = total
        }
        view.showTotalItem(totalItem)
    }

    override fun setTime(orderstockResult: OrderStockResult?) {
        if (orderstockResult != null) {
            this.orderstockResult = orderstockResult
        }
        view.showTime(this.orderstockResult)
    }

    override fun deleteOrderStock(orderStockID: Int) {
        // A non-positive ID is rejected without calling the server and is reported as a plain
        // failure.
        if (orderStockID <= 0) {
            view.showUpdateData(false, false)
            return
        }

        view.showDialogLoading(true)
        val completable = mDataManager.deleteOrderStockAction(orderStockID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        completable.subscribeBy(
                onError = {throwable->
                    val message = throwable.message
                    if (!message.isNullOrEmpty() && message.contains("400")) {
                        view.showUpdateData(false, true)
                    } else {
                       view.showUpdateData(false, false)
                    }
                },
                onComplete = {
                    orderstockResult?.let { view.updateFragmentAfterDelete(it) }
                    view.showDialogLoading(false)
                    view.showUpdateData(true, false)
                }
        )
    }
}

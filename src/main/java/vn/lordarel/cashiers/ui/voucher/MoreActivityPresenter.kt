/*
 * Implements the voucher screen presenter. It remembers the last item count, holds date and time
 * range strings set from outside, passes a date filter to the view's list fragment and uploads new
 * vouchers. Uploads run on the IO scheduler and report back on the main thread. Their
 * subscriptions sit in a CompositeDisposable that is cleared in detachView, so results arriving
 * after the view detaches are not delivered.
 */
package vn.lordarel.cashiers.ui.voucher

import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.VoucherPost
import vn.lordarel.cashiers.data.model.VoucherPostServer
import vn.lordarel.cashiers.util.extension.filterDateFromToVoucher

class MoreActivityPresenter @Inject
constructor(
    private val mDataManager: DataManager, private val mPreferencesHelper: PreferencesHelper
) : MoreActivityContract.Presenter() {
    private var totalItem = 0

    var dateFrom = ""
    var dateTo = ""
    var timeFrom = ""
    var timeTo = ""

    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun detachView() {
        super.detachView()
        // Clear, unlike dispose, leaves the container usable, so a reattached view can start new
        // uploads.
        mDisposables.clear()
    }

    override fun setTotalItem(totalItem: Int?) {
        // A null argument keeps the previous count: setTotalItem(5) followed by setTotalItem(null)
        // shows 5 both times.
        totalItem?.let { this.totalItem = it }

        view.showTotalItem(this.totalItem)

    }

    override fun filterOrderByDateFromTo() {
        // Reads dateFrom and dateTo at call time, so they must be assigned before this runs.
        view.voucherListFragment?.filter(filterDateFromToVoucher(dateFrom, dateTo))
    }

    override fun postOnServer(voucherPostServer: VoucherPostServer) {

        val voucherPost = VoucherPost(voucherPostServer)

        // On success the view first switches fragment with an empty Bundle, then reports success.
        // On error it only reports failure.
        mDisposables.add(mDataManager.addNewVoucherToServer(voucherPost)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {

                    Timber.e("postOnServer onError ${voucherPost}")
                    Timber.e("postOnServer onError ${it.message}")

                    view.showUpdateData(false,false)
                },
                onComplete = {
                    Timber.e("postOnServer done $voucherPost")
                    view.goToFragment(Bundle())
                    view.showUpdateData(true,true)
                }

            ))
    }


}

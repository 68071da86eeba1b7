/*
 * Fetches pages of vouchers through DataManager on an IO thread and delivers the results to the
 * attached view on the main thread. The last page, the server total and the loaded count are kept
 * in fields. loadVoucherList renders results and updates all three fields. loadVoucherListtoPrint
 * refreshes only the cached page and total, and reloadVoucherList replays the cached page with no
 * request. Printing reads the temp printer setting and hands EscPosManager output to the view's
 * print service, while deletion calls the API and reports its outcome through the parent activity.
 */
package vn.lordarel.cashiers.ui.voucher.voucherlistfragment

import android.content.Context
import android.os.Bundle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.data.model.VoucherSetting
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class VoucherSettingPresenter @Inject constructor(
    private val mdatamanager: DataManager,
    private val preferencesHelper: PreferencesHelper,
    @ApplicationContext private val mContext: Context,
    private val escPosManager: EscPosManager
) : VoucherSettingContract.Presenter() {
    /**
     * Last page received; reloadVoucherList replays it.
     */
    var mVoucher: VoucherSetting = VoucherSetting()
    private val mDisposables: CompositeDisposable by lazy {CompositeDisposable()}
    var totalItem: Int = 0
    /**
     * Items loaded so far: offset plus the size of the last page rendered by loadVoucherList.
     */
    var countLoaded = 0

    override fun detachView() {
        // clear() disposes the pending list requests so their callbacks stop reaching a detached
        // view, and it leaves the container usable for a later attach.
        super.detachView()
        mDisposables.clear()
    }

    override fun loadVoucherList(top: Int, offset: Int, isFirst: Boolean, filter: String) {
        // The progress indicator is shown only for a first-page load; onComplete or onError hides
        // it again.
        view.displayProgress(isFirst)
        // onNext renders the page before the fields change. For example, offset 20 with 15 results
        // sets countLoaded to 35, which onComplete passes to updateCount along with totalItem.
        mDisposables.add(mdatamanager.getListVoucher(top, SearchPage(offset = offset, filter = filter)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = { voucherSetting ->
                    Timber.e("loadVoucherList onNext")
                    onNextLoad(voucherSetting, isFirst)
                    mVoucher = voucherSetting
                    totalItem = voucherSetting.count
                    view.showTotalItem(totalItem)
                    countLoaded = voucherSetting.results.size+offset
                },
                onComplete = {
                    Timber.e("loadVoucherList onComplete")
                    onCompleteLoad(countLoaded)
                },
                onError = {
                    Timber.e("loadVoucherList onError " + it)
                    view.displayProgress(false)
                    view.displayRefreshing(false)
                    val message = it.localizedMessage ?: ""
                    if (!message.contains("HTTP 404")) {
                        // Errors whose message mentions HTTP 404 raise no prompt; any other
                        // failure, including a null message, triggers the connectivity prompt.
                        view.parent.showMessageCheckInternet()
                    }
                }
            )
        )
    }

    override fun reloadVoucherList() {
        // Runs the cached page through the same onNextLoad and onCompleteLoad path as a first
        // page, restating the count from the stored countLoaded and totalItem.
        mDisposables.add(
            Observable.just(mVoucher).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        val message = it.localizedMessage
                        if (!message.contains("HTTP 404")) {
                            view.parent.showMessageCheckInternet()
                        }
                    },
                    onComplete = {
                        onCompleteLoad(countLoaded)
                    },
                    onNext = {
                        onNextLoad(it, true)
                    }
                )
        )
    }

    private fun onCompleteLoad(countLoaded: Int) {
        // Both indicators are hidden because either a first load or a pull-to-refresh may have
        // started this request.
        view.displayProgress(false)
        view.displayRefreshing(false)
        view.updateCount(countLoaded, totalItem)

    }

    private fun onNextLoad(voucher: VoucherSetting, isFirst: Boolean) {
        // An empty page is reported to updateUiByResult together with isFirst, and the list is
        // handed over as a new mutable copy.
        val isEmpty = voucher.results.isEmpty()
        view.showVoucherList(voucher.results.toMutableList())
        view.updateUiByResult(isEmpty, isFirst)
    }

    override fun printHTMLVoucher(voucher: VoucherResult) {
    }

    override fun printTempVoucher(voucher: VoucherResult) {
        val printTemp = preferencesHelper.getPrinterSetting().temp
        // Printing is skipped when the temp setting's id equals NO_PRINT.
        if (printTemp.id != PrintType.NO_PRINT.value) {
            // size packs two values: for example, 5880 splits into printSize 58 and scale 80.
            val printSize = printTemp.size / 100
            val scale = printTemp.size % 100
            // EscPosManager calls back with its output, which is passed with the application
            // context to the view's print service.
            escPosManager.printTempVoucher(printSize, scale, voucher) {
                view.printServ
                    .startActionPrintTemp(mContext, it)
            }
        }
    }

    /**
     * Uses the same request as loadVoucherList but only updates mVoucher and totalItem;
     * countLoaded, progress and the rendered list stay unchanged.
     */
    override fun loadVoucherListtoPrint(top: Int, offset: Int, filter: String) {
        mDisposables.add(
            mdatamanager.getListVoucher(top, SearchPage(offset = offset, filter = filter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = { voucherSetting ->
                        mVoucher = voucherSetting
                        totalItem = voucherSetting.count
                        Timber.e("loadVoucherList  onNext")
                    },
                    onComplete = {
                        Timber.e("loadVoucherList onComplete")
                    },
                    onError = {
                        Timber.e("loadVoucherList onError " + it)
                        val message = it.localizedMessage ?: ""
                        if (!message.contains("HTTP 404")) {
                            view.parent.showMessageCheckInternet()
                        }
                    }
                )
        )
    }

    override fun deleteTempVoucher(voucherResult: VoucherResult) {
        // Non-positive ids are reported as a failed update without sending a request.
        if (voucherResult.id <= 0){
            view.parent.showUpdateData(false,false)
            return
        }
        view.showDialogLoading(true)
        mdatamanager.deleteVoucher(voucherResult.id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    val message = it.message
                    if (message != null && message.isNotEmpty() && message.contains("400")){
                        view.parent.showUpdateData(false,true)
                    }else {
                        view.parent.showUpdateData(false, false)
                    }
                },
                onComplete = {
                    view.parent.showUpdateData(true,true)
                    view.parent.goToFragment(Bundle())
                }
            )
    }



}

/*
 * Shows voucher settings as a paged list. loadVoucherList fetches one page through the data
 * manager on an IO thread and, when a search key is given, keeps only the results whose code
 * contains it. It then hands the page to the view on the main thread. searchVoucher turns text
 * typed into editText into fresh first-page loads. Every subscription goes into one composite that
 * detachView clears, so no callback reaches a detached view.
 */
package vn.lordarel.cashiers.ui.voucherV2.fragment.list

import android.widget.EditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.data.model.VoucherResult
import vn.lordarel.cashiers.data.model.VoucherSetting
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashierspos365.injection.ConfigPersistent

/**
 * Presenter cho danh sách cài đặt voucher v2
 */
@ConfigPersistent
class VoucherSettingListV2Presenter @Inject constructor(private val dataManager: DataManager)
    : VoucherSettingListV2Contract.Presenter() {


    /**
     * Created on first use and cleared rather than disposed, so it still accepts new subscriptions
     * after a later attach.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Must be assigned before searchVoucher runs, or reading it throws.
     */
    lateinit var editText: EditText
    lateinit var jsonContent: JsonContent

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    /**
     * offset and filter go into the page request. A non-empty keySearch both sets the request's
     * flag and turns on the local filtering below.
     */
    override fun loadVoucherList(offset: Int, isFirst: Boolean, filter: String, keySearch: String) {
        view.displayProgress(isFirst)
        // Progress is shown before subscribing, so onCompleteLoad hides it on completion and on
        // error.
        mDisposables.add(dataManager.getListVoucherV2(SearchPage(0, offset, filter), keySearch.isNotEmpty())
                .map { listCustomer ->
                    if (keySearch.isNotEmpty()) {
                        val listItem = arrayListOf<VoucherResult>()
                        // The match is case-sensitive: with keySearch "AB", code "XAB1" is kept
                        // and "ab1" is dropped.
                        listCustomer.results.forEach { item ->
                            if (item.code.contains(keySearch)) {
                                listItem.add(item)
                            }
                        }
                        // The filtered list replaces the results on the same object, so onNextLoad
                        // sees only the matches.
                        listCustomer.results = listItem
                    }
                    return@map listCustomer
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            Timber.e("loadVoucherList onNext ${it}")
                            onNextLoad(it, isFirst)
                        },
                        onError = {
                            Timber.e("loadVoucherList onError ${it}")
                            onCompleteLoad()
                            if (it.localizedMessage?.contains("HTTP 404") != true) {
                                // Shown for any error whose message lacks "HTTP 404". This
                                // includes errors with no message at all, because null compares as
                                // not true.
                                view.parent.showMessageCheckInternet()
                            }
                        },
                        onComplete = {
                            Timber.e("loadVoucherList onComplete")
                            onCompleteLoad()
                        }
                ))
    }

    /**
     * Once typing pauses for 600 ms and the text differs from the last value, the list reloads
     * from offset 0 as a first page. Calling this again adds another listener on the same field.
     */
    override fun searchVoucher() {
        mDisposables.add(RxSearchObservable.fromEditText(editText)
                .debounce(600, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            Timber.e("SearchVoucher onNext ${it}")
                            loadVoucherList(0, true, "", it)
                        },
                        onError = {
                            it.printStackTrace()
                            Timber.e("SearchVoucher onError ${Unit}")
                        },
                        onComplete = {
                            Timber.e("SearchVoucher onComplete")
                        }
                ))
    }

    private fun onCompleteLoad() {
        view.displayProgress(false)
        view.displayRefreshing(false)
    }

    private fun onNextLoad(item: VoucherSetting, isFirst: Boolean) {
        val isEmpty: Boolean = item.results.isEmpty()

        // The results are copied before being handed over. isFirst tells the view whether this
        // page starts the list, and updateUiByResult learns whether the page was empty.
        view.showVoucherList(item.results.toMutableList(), isFirst)
        view.updateUiByResult(isEmpty, isFirst)
    }
}

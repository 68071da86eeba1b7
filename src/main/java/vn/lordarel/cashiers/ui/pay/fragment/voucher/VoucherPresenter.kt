/*
 * Keeps the voucher state for one order while its search screen is open. It reads the selected
 * vouchers from jsonContent.moreAttributesLocal, writes a new list back on each toggle and
 * recomputes the voucher sum against the pay presenter's realPrice. Search runs as an Rx chain
 * over the search field's text, held in a CompositeDisposable that is cleared on detach.
 * jsonContent and searchView are lateinit and must be set by the view before any method reads
 * them.
 */
package vn.lordarel.cashiers.ui.pay.fragment.voucher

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
import vn.lordarel.cashiers.data.model.Voucher
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class VoucherPresenter @Inject constructor(
        private val dataManager: DataManager
) : VoucherContract.Presenter() {

    /**
     * Set by findVouncherPercent and read by the fragment when it builds its adapter listener.
     */
    var isVoucherPercentChosen = false
    lateinit var jsonContent: JsonContent
    lateinit var searchView: EditText
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun findVouncherPercent(jsonContent: JsonContent) {
        // Reset first so a repeat call reflects only the current list; any one percent voucher
        // sets it.
        isVoucherPercentChosen = false
        jsonContent.moreAttributesLocal.vouchers.forEach { voucher: Voucher? ->
            if (voucher!!.isPercent)
                isVoucherPercentChosen = true
        }
    }

    override fun searchVoucher() {

        // Waits 300 ms after the last keystroke, drops empty text and unchanged queries, and
        // switchMap drops results of an older query, so typing a, ab, abc quickly sends one lookup
        // for abc. A failed lookup becomes an empty list, so onError below sees only other
        // failures.
        val observableCities = RxSearchObservable.fromEditText(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter { text ->
                    text.isNotEmpty()
                }
                .distinctUntilChanged()
                .switchMap { query ->
                    dataManager.searchVoucher(query).onErrorReturn { listOf() }

                }.map { voucherFromSearch ->
                    // mark results that are already applied to the order
                    voucherFromSearch.forEach { voucher: Voucher? ->
                        jsonContent.moreAttributesLocal.vouchers.forEach { selected: Voucher ->
                            if (selected.id == voucher!!.id) {
                                voucher.isChooseState = true
                            }
                        }
                    }
                    voucherFromSearch

                }

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())



        // Clearing before adding keeps at most one search subscription per presenter.
        mDisposables.clear()
        mDisposables.add(observableCities.subscribeBy(
                onNext = { cities ->
                    Timber.e("searchVoucher onNext ")
                    view.showVoucher(cities)
                },
                onComplete = {
                    Timber.e("searchVoucher onComplete")

                },
                onError =  {
                    Timber.e("searchVoucher onError " + it.message)
                    view.showCheckInternet()
                }
        ))
    }

    override fun voucherExist(voucher: Voucher): Boolean {
        var result = false
        jsonContent.moreAttributesLocal.vouchers.forEach { selected ->
            if (selected.id == voucher.id) {
                result = true
            }
        }
        return result
    }

    override fun addOrRemoveVoucher(voucher: Voucher) {

        val vouchers = jsonContent.moreAttributesLocal.vouchers.toMutableList()
        // Removal looks up the stored entry by id because the tapped result may be a different
        // object; for example, with [id 1] selected, a tap on id 1 gives [] and a tap on id 2
        // gives [1, 2].
        if ( voucherExist (voucher) ) {

            val existing = vouchers.first { selected -> selected.id == voucher.id }
            vouchers.remove(existing)
        } else {
            vouchers.add(voucher)
        }

        jsonContent.moreAttributesLocal.vouchers = vouchers

        // The sum is recomputed after every toggle, reaching the pay presenter through the
        // attached view.
        val realPrice = view.getParentPresenter().realPrice
        jsonContent.sumVoucher(realPrice)

    }

}

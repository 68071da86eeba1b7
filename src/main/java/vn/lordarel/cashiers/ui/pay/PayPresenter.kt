/*
 * Backs a payment screen: it loads partners and partner groups from DataManager, suggests cash
 * amounts for a total and resolves scanned barcodes to partners or vouchers. Lookups run on the io
 * scheduler and hand results back on the main thread, through callbacks or through view methods.
 * Every subscription goes into mDisposables, which detachView clears. Partner discounts depend on
 * listPartnerGroup, so initPartnerGroups must finish before handlerChoosePartner; until then the
 * discount comes back null. Voucher scans change the payment fragment's JsonContent in place and
 * use realPrice when re-summing vouchers.
 */
package vn.lordarel.cashiers.ui.pay

import android.content.Context

import androidx.appcompat.widget.SearchView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.data.model.PartnerGroup
import vn.lordarel.cashiers.util.extension.roundUp
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

@ConfigPersistent
class PayPresenter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dataManager: DataManager
) : PayContract.Presenter() {
    /**
     * clear() rather than dispose() keeps the container usable, so the presenter can take new
     * subscriptions after a later attach.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    lateinit var searchView: SearchView
    var realPrice: Double = 0.0
    var position: String = "A"
    lateinit var jsonContent: JsonContent
    var roomId: Int = 0
    var roomName: String = ""
    /**
     * Null means the groups are not loaded yet; initPartnerGroups fills it once and treats any
     * non-null value as a cache.
     */
    var listPartnerGroup: List<PartnerGroup>? = null
    var currentActivity: BaseActivity? = null


    override fun detachView() {
        super.detachView()
        // Clearing disposes every pending lookup, so no callback can reach a detached view.
        mDisposables.clear()
    }


    override fun loadPartnerOffline(keySearch: String, offset: Int, action: (List<Partner>) -> Unit) {
        // There is no take(1), so action runs again for every list getPartner emits until the view
        // detaches.
        val analyticsSubcribe = dataManager.getPartner(keySearch, offset, false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribeBy(
                onError = { Timber.e("loadPartnerOffline onError") },
                onComplete = { Timber.e("loadPartnerOffline onComplete") },
                onNext = {
                    Timber.e("loadPartnerOffline onNext")
                    action.invoke(it)
                }
            )
        mDisposables.add(analyticsSubcribe)

    }




    override fun getTotalPaymentSuggestion(
        jsonContent: JsonContent,
        action: (List<Double>) -> Unit
    ) {
        val analyticsSubcribe = Observable
            .just(jsonContent)
            .map {
                // This uses the parameter, which shadows the jsonContent field.
                val total = jsonContent.total
                val roundCurrency = if(dataManager.checkCurrencyVnd()) 1000 else 1
                val lisTotal = mutableListOf<Double>()
                if (total > 0) {
                    // The amount is rounded at three place values: ones, tens and hundreds of the
                    // currency unit (1000, 10000 and 100000 for VND).
                    arrayOf(roundCurrency, roundCurrency * 10, roundCurrency * 100).forEach {
                        val round = total.roundUp(it)
                        lisTotal.add(round)
                        // result is the digit of round at place it, when round is a multiple of
                        // it. For example, it=1000 and round=23000 give 23000 % 10000 / 1000 =
                        // 3.0, which adds roundUp(2000) and roundUp(5000). The value is compared
                        // exactly, so a fractional result, 0.0 or 9.0 matches no branch and adds
                        // nothing more.
                        val result = ((round % (it * 10)) / it.toDouble())
                        when (result) {
                            1.0, 3.0 -> {
                                lisTotal.add(round.roundUp(it * 2))
                                lisTotal.add(round.roundUp(it * 5))
                            }

                            2.0, 4.0 -> {
                                lisTotal.add(round.roundUp(it * 5))
                            }

                            5.0, 7.0 -> {
                                lisTotal.add(round.roundUp(it * 2))
                            }

                            6.0, 8.0 -> {
                                // For a digit of 6 or 8 the next step of it is added directly:
                                // 26000 with it=1000 gives 27000.
                                lisTotal.add(round + it)
                            }
                        }
                    }
                }
                // Different place values often give the same amount; distinct drops repeats and
                // keeps the first order. A total of zero or less gives an empty list. Errors are
                // swallowed, and action is then never called.
                lisTotal.distinct()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { },
                onComplete = { },
                onNext = {
                    action.invoke(it)
                }
            )
        mDisposables.add(analyticsSubcribe)
    }

    override fun loadPartnerOffline(
        keySearch: String,
        idPartnerDefault: Int, offset: Int,
        action: (List<Partner>) -> Unit
    ) {
        // take(1) delivers only the first list, so action runs at most once.
        val analyticsSubcribe = dataManager.getPartner(keySearch, offset, false)
            .take(1)
            .map {
                // The list that map returns is thrown away. The flags are set on the partner
                // objects themselves: true only for the partner whose id equals idPartnerDefault,
                // false for the rest. The same list is then passed on.
                it.map { partnerInset ->
                    partnerInset.isChooseState = idPartnerDefault == partnerInset.id
                }
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribeBy(
                onError = { Timber.e("loadPartnerOffline onError") },
                onComplete = { Timber.e("loadPartnerOffline onComplete") },
                onNext = {
                    Timber.e("loadPartnerOffline onNext")
                    action.invoke(it)
                }
            )
        mDisposables.add(analyticsSubcribe)

    }

    fun initPartnerGroups() {
        if(listPartnerGroup != null){
            return
        }
        // Only the first emission is stored. Calls made before it arrives start further loads.
        val observable = dataManager.getPartnerGroup(1)
            .take(1)
        val analyticsSubcribe = observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribeBy(
                onError = { Timber.e("initPartnerGroups onError") },
                onComplete = { Timber.e("initPartnerGroups onNext") },
                onNext = {
                    Timber.e("initPartnerGroups onNext")
                    listPartnerGroup = it
                }
            )
        mDisposables.add(analyticsSubcribe)
    }

    override fun handlerChoosePartner(partner: Partner, doAction: (Partner) -> Unit) {
        // just() takes the group list at call time, so a load that finishes later does not affect
        // this call.
        val analyticsSubcribe = Observable.just(listPartnerGroup ?: emptyList())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribeBy(
                onError = { Timber.e("handlerChoosePartner onError") },
                onComplete = { Timber.e("handlerChoosePartner onComplete") },
                onNext = {
                    Timber.e("handlerChoosePartner onNext")
                    val partnerGroupDiscountMax = calculateDiscount(partner, it)
                    partner.bestDiscount = partnerGroupDiscountMax
                    doAction.invoke(partner)
                }
            )
        mDisposables.add(analyticsSubcribe)
    }

    private fun calculateDiscount(
        partner: Partner,
        listPartnerGroup: List<PartnerGroup>
    ): Double? {
        // Null means no groups are available. A partner found in no group gets 0.0.
        if (listPartnerGroup.isEmpty()) {
            return null
        }
        // This keeps the groups whose id appears among the partner's memberships and takes the
        // largest ratio, ranking null as 0.0. Memberships 1 and 2 with ratios 5.0 and null give
        // 5.0. If the largest is itself null, 0.0 is returned.
        val discountRatioMax = listPartnerGroup
            .filter { group ->
                partner.partnerGroupMembers.any { it.groupId == group.id }
            }
            .map {
                it.discountRatio
            }.maxByOrNull { it ?: 0.0 } ?: 0.0
        return discountRatioMax
    }

    // "PN-" prefix searches partners, "VC-" searches vouchers, anything else tries partner then voucher
    override fun searchBarCodeFollow(barCode: String) {
        var validCode = ""
        // A bare prefix such as "PN-" is ignored, so the prefixed branches always search a
        // non-empty code.
        if(barCode.length <= 3){
            return
        }
        if (barCode.substring(0,3) == "PN-") {
            validCode = barCode.substring(3)
            searchPartnerCode(validCode){
                (view as BaseActivity).showToast(context.resources.getString(R.string.khong_tim_thay_ma),false,4)
            }
        } else if (barCode.substring(0,3) == "VC-") {
            validCode = barCode.substring(3)
            searchVoucherCode(validCode){
                (view as BaseActivity).showToast(context.resources.getString(R.string.khong_tim_thay_ma),false,4)
            }
        } else {
            validCode = barCode
            // For an unprefixed code, the partner lookup's not-found callback starts the voucher
            // lookup, and only a miss there shows the toast.
            searchPartnerCode(validCode){
                searchVoucherCode(validCode){
                    (view as BaseActivity).showToast(context.resources.getString(R.string.khong_tim_thay_ma),false,4)
                }
            }

        }

    }

    private fun searchPartnerCode(
        partnerCode: String,
        doIfNotFound: (() -> Unit)
    ) {
        val observable = dataManager.getOnePartner(partnerCode)
            .take(1)
        val analyticsSubcribe = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = { Timber.e("searchPartnerCode onError ${it.message}") },
                onComplete = { Timber.e("searchPartnerCode onComplete") },
                onNext = {
                    Timber.e("searchPartnerCode onNext")
                    if(it.id == -1){
                        doIfNotFound.invoke()
                    } else{
                        // This goes through handlerChoosePartner so that bestDiscount is set
                        // before the view gets the partner.
                        handlerChoosePartner(it){ it1 -> view.searchPartnerBarcodeCompleted(it1) }
                    }
                }
            )
        mDisposables.add(analyticsSubcribe)
    }

    private fun searchVoucherCode(
        voucherCode: String,
        doIfNotFound: (() -> Unit)
    ) {
        if(voucherCode.isEmpty()){
            return
        }
        // found is set from inside the stream and read in onComplete to decide whether the
        // not-found callback runs.
        var found = false
        val observable = dataManager.searchVoucher(voucherCode)
            .take(1)
        val analyticsSubcribe = observable
            .filter { it.size == 1 }
            .map { it[0] }
            .map { newVoucher ->
                found = true
                var jsonContentNew: JsonContent? = null
                view.findPaymentFragment()?.presenter?.getJsonContent()?.let {
                    val newVoucherList = it.moreAttributesLocal.vouchers.toMutableList()
                    // Adding a percent voucher removes any other percent voucher, so at most one
                    // stays applied.
                    if (newVoucher.isPercent) {
                        newVoucherList.removeAll { voucher ->
                            voucher.isPercent && voucher.id != newVoucher.id
                        }
                    }
                    val checkDuplicate = newVoucherList.filter { oldVoucher ->
                        oldVoucher.id == newVoucher.id
                    }
                    if (checkDuplicate.isEmpty()) {
                        newVoucherList.add(newVoucher)
                        // The list is replaced on the payment fragment's own JsonContent, and
                        // sumVoucher is then run with realPrice. The changed object is the one
                        // sent to setNewJsonContent.
                        it.moreAttributesLocal.vouchers = newVoucherList
                        it.sumVoucher(realPrice)
                        jsonContentNew = it
                    }
                }
                // 0 marks "nothing changed"; the filter below drops it, so only a changed
                // JsonContent reaches onNext.
                jsonContentNew ?: 0
            }
            .filter {
                it is JsonContent
            }
            .map {
                it as JsonContent
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e("searchVoucherCode onError ${it.message}") },
                onComplete = {
                    Timber.e("searchVoucherCode onComplete")
                    if(!found){
                        doIfNotFound.invoke()
                    }
                },
                onNext = { newJsonContent ->
                    Timber.e("searchVoucherCode onNext")
                    found = true
                    view.setNewJsonContent(newJsonContent)

                }
            )
        mDisposables.add(analyticsSubcribe)
    }

}

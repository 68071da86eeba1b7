/*
 * Drives the extra/topping picker for one self-order product. loadExtraTopping takes the extras
 * from the data manager, copies onto them any quantities saved as JSON in the product's topping,
 * and keeps the full list in listExtraAll. It then sums totalMoney and totalCount and shows the
 * entries of the chosen group. handlerChangeData folds edited quantities back into listExtraAll
 * and recomputes the same totals. addDataToQueue feeds a subject that rxSendExtra debounces before
 * writing the totals, description and topping back onto the product, so rxSendExtra must be
 * subscribed before queued pairs can take effect.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.extra

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Extra
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.util.extension.numberFormat
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class ExtraPresenter @Inject constructor(
        private val mDataManager: DataManager,
        @ApplicationContext val context: Context
) : ExtraContract.Presenter() {

    /**
     * Shared running totals, reset and rebuilt by both handlerChangeData and calculatorTotalMoney;
     * loadExtraTopping's onNext reads them after its map has filled them.
     */
    var totalMoney: Double = 0.0
    var totalCount: Double = 0.0
    /**
     * Unfiltered list from the last load; handlerChangeData mutates these same objects in place.
     */
    var listExtraAll = listOf<Extra>()

    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * A PublishSubject does not replay, so pairs pushed before rxSendExtra subscribes are dropped.
     */
    private val mPublishSubject: PublishSubject<Pair<Product, List<Extra>>> by lazy { PublishSubject.create<Pair<Product, List<Extra>>>() }

    override fun detachView() {
        super.detachView()
        // clear() disposes the tracked subscriptions but leaves the container usable for a later
        // attach.
        mDisposables.clear()
    }

    override fun loadExtraTopping(product: Product, isLoadAll: Boolean, groupName: String) {
        view.displayProgress(true)
        val source: Observable<List<Extra>> =
                when {
                    // With no saved topping, the database list is used as it is, so every quantity
                    // comes from there.
                    product.topping.isNullOrEmpty() -> {
                        loadExtraToppingFromDb()
                    }
                    else -> {
                        // zip pairs the single parsed list with the first database emission.
                        // Quantities are copied by extraId, so a saved extra with id 5 and
                        // quantity 2 sets quantity 2 on database extra 5. Database extras with no
                        // saved match keep their own quantity.
                        Observable.zip(loadExtraToppingFromProduct(product), loadExtraToppingFromDb(), BiFunction { listExtraOld: List<Extra>, listExtraNew: List<Extra> ->
                            if (!product.topping.isNullOrEmpty()) {
                                // copy the quantities saved on the product onto the extras from the database
                                listExtraOld.forEach { extraOld ->
                                    listExtraNew.asSequence().filter { it.extraId == extraOld.extraId }.map { extraNew -> extraNew.quantityExtra = extraOld.quantityExtra }.toList()
                                }
                            }
                            listExtraNew
                        })
                    }
                }
        // Totals are summed over the whole list before the group filter, so the count and money
        // shown cover all groups. take(1) then ends the stream after the first list.
        mDisposables.add(source.map {
                    listExtraAll = it
                    calculatorTotalMoney(it)
                }
                .take(1)
                .map { it.filter { item -> isLoadAll || item.extraGroup == groupName } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            Timber.e("loadExtraTopping onError: " + it.message)
                            view.displayProgress(false)
                        },
                        onComplete = {
                            view.displayProgress(false)
                        },
                        onNext = {
                            if (it.isEmpty()) view.showListExtraEmpty() else view.showListExtra(it)
                            view.updateUiByResult(it.isEmpty(), numberFormat(totalCount), numberFormat(totalMoney))
                        }
                ))

    }

    override fun loadExtraToppingFromProduct(product: Product): Observable<List<Extra>> {
        // Parsing runs when this method is called, not on subscription, so a parse failure
        // surfaces from the caller rather than through onError.
        val listExtraTmp: List<Extra> = GsonBuilder().create().fromJson<List<Extra>>(product.topping, object : TypeToken<List<Extra>>() {}.type)
        return Observable.fromArray(
                listExtraTmp
        )
    }

    override fun loadExtraToppingFromDb(): Observable<List<Extra>> {
        return mDataManager.getExtraFromDb()
    }

    override fun handlerChangeData(extras: List<Extra>, update: ((totalCount: String, totalMoney: String) -> Unit)?) {
        totalMoney = 0.0
        totalCount = 0.0
        // Each stored extra takes the quantity of the last entry in extras with the same extraId.
        // All stored extras count toward the totals, including ones not in extras.
        listExtraAll.forEach { extraOld ->
            extras.forEach { extraNew ->
                if (extraNew.extraId == extraOld.extraId) {
                    extraOld.quantityExtra = extraNew.quantityExtra
                }
            }
            totalMoney += extraOld.totalMoney
            totalCount += extraOld.quantityExtra
        }

        update?.invoke(numberFormat(totalCount), numberFormat(totalMoney))
    }

    /**
     * Returns its input unchanged so it can sit inside a map step; update is optional.
     */
    override fun calculatorTotalMoney(extras: List<Extra>, update: ((totalCount: String, totalMoney: String) -> Unit)?): List<Extra> {
        totalMoney = 0.0
        totalCount = 0.0
        extras.forEach { extra ->
            totalMoney += extra.totalMoney
            totalCount += extra.quantityExtra
        }
        update?.invoke(numberFormat(totalCount), numberFormat(totalMoney))
        return extras
    }

    override fun addDataToQueue(product: Product, listExtra: List<Extra>) {
        mPublishSubject.onNext(Pair(product, listExtra))
    }

    override fun rxSendExtra() {
        // Only the last pair after 300 ms without a new one is applied, so three quick taps cause
        // one write. Only extras with a positive quantity go into the total, the description and
        // the topping string.
        mPublishSubject.debounce(300, TimeUnit.MILLISECONDS)
                .map { pair: Pair<Product, List<Extra>> ->
                    pair.first.totalTopping = getTotalPriceExtraTopping(pair.second.filter { it.quantityExtra > 0 })
                    pair.first.description = getDescription(pair.second.filter { it.quantityExtra > 0 })
                    pair.first.topping = pair.second.filter { it.quantityExtra > 0 }.toString()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("sendMessage: onError: " + Unit)
                        },
                        onComplete = {
                            Timber.e("sendMessage: onComplete")
                        },
                        onNext = {
                            view.sendToPageSelfOrder()
                            Timber.e("sendMessage: onNext")
                        }
                )
    }

    override fun loadGroupExtra() {
        // Reads the parent presenter's listGroupExtra at call time; an empty list shows nothing.
        mDisposables.add(Observable.just(
                view.getPresenterParent().listGroupExtra)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            Timber.e("loadGroupExtra onError: " + it.message)
                        },
                        onComplete = {
                            Timber.e("loadGroupExtra onComplete")
                        },
                        onNext = {
                            Timber.e("loadGroupExtra onNext")
                            if (it.isNotEmpty()) {
                                view.showGroupExtra(it)
                            }
                        }
                ))
    }

    private fun getTotalPriceExtraTopping(list: List<Extra>): Double {
        var total = 0.0
        list.forEach { extra ->
            total += extra.totalMoney
        }
        return total
    }

    private fun getDescription(list: List<Extra>): String {
        // For extras A (quantity 2, total 10) and B (quantity 1, total 5), this builds "- A x 2 =
        // 10;\n- B x 1 = 5", with the numbers shaped by numberFormat.
        var description = ""
        list.forEach { extra ->
            if (extra.quantityExtra > 0) {
                if (description.isNotEmpty()) description += ";\n"
                description += "- " + extra.name + " x " + (numberFormat(extra.quantityExtra)) + " = " + numberFormat(extra.totalMoney)
            }
        }
        return description
    }
}

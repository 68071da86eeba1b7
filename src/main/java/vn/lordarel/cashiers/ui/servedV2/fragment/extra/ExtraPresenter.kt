/*
 * Loads the extras that can be added to a product and keeps running totals of their money and
 * quantity. It writes the chosen extras back onto the product. loadExtraTopping merges the
 * database list with quantities saved as JSON in product.topping, caches that merged list in
 * listExtraAll and totals it, then filters it for display. handlerChangeData copies edited
 * quantities into that cache and totals it again. totalMoney and totalCount are shared state that
 * both total methods reset. Subscriptions go into one CompositeDisposable that detachView clears.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment.extra

import android.content.Context

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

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
     * clear() disposes the current subscriptions but leaves the container usable, so a view
     * attached later can still add new ones.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * These totals cover every extra in the list passed to the calculators, not only the group on
     * screen, because they are summed before filtering.
     */
    public var totalMoney: Double = 0.0
    public var totalCount: Double = 0.0

    /**
     * Stays empty until loadExtraTopping emits. handlerChangeData mutates the items of this list
     * in place.
     */
    var listExtraAll: List<Extra> = listOf()

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun loadExtraTopping(product: Product, isLoadAll: Boolean, groupName: String) {
        view.displayProgress(true)
        // Zip pairs the single list parsed from the product with the database list, so the merge
        // runs once per pair of emissions.
        val source = if (!product.topping.isNullOrEmpty()) {
            // Copy the quantities saved on the product onto the matching extras from the database
            Observable.zip(loadExtraToppingFromProduct(product), loadExtraToppingFromDb(),
                    BiFunction { local: List<Extra>, server: List<Extra> ->
                        if (!product.topping.isNullOrEmpty())
                            // Each saved extra copies its quantity onto every database extra with
                            // the same extraId. The map is used only for this side effect, and
                            // toList() is what forces the lazy sequence to run it.
                            local.forEach { extra ->
                                server.asSequence().filter { it.extraId == extra.extraId }.map {
                                    it.quantityExtra = extra.quantityExtra
                                }.toList()
                            }
                        server
                    })
        } else {
            loadExtraToppingFromDb()
        }
        // The totals are computed on the full merged list before the group filter, so hidden
        // groups still count.
        mDisposables.add(source.map {
            listExtraAll = it;
            calculatorTotalMoney(it)
        }.take(1).map {
            // For example, with isLoadAll false and groupName "A", only extras whose extraGroup
            // equals "A" are shown.
            it.filter { isLoadAll || it.extraGroup == groupName }
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(

                        onError = {
                            Timber.e("loadExtraTopping onError: ${it.message}")
                            view.displayProgress(false)
                        },
                        onComplete = {
                            Timber.e("loadExtraTopping onComplete")
                            view.displayProgress(false)
                        },
                        onNext = {
                            Timber.e("loadExtraTopping onNext")
                            val isEmpty = it.isEmpty()
                            if (isEmpty)
                                view.showListExtraEmpty()
                            else
                                view.showListExtra(it)
                            view.updateUiByResult(isEmpty, totalCount.numberFormat(), totalMoney.numberFormat())
                        }
                ))
    }

    /**
     * Parses product.topping as a JSON array of Extra. fromArray with this single list emits it as
     * one item.
     */
    override fun loadExtraToppingFromProduct(product: Product): Observable<List<Extra>> {
        return Observable.fromArray(GsonBuilder()
                .create()
                .fromJson(product.topping, object : TypeToken<List<Extra>>() {
                }.type))
    }

    override fun loadExtraToppingFromDb(): Observable<List<Extra>> {
        return mDataManager.getExtraFromDb()
    }


    /**
     * Each cached extra takes its quantity from the matching extraId in extras, and unmatched
     * items keep their old quantity. For example, if the cache holds A with quantity 1 and B with
     * quantity 2, and extras holds B with quantity 5, the count becomes 6.
     */
    override fun handlerChangeData(extras: List<Extra>, update: ((String, String) -> Unit)?) {
        totalMoney = 0.0
        totalCount = 0.0

        listExtraAll.forEach {
            var item = it
            extras.forEach {
                if (it.extraId == item.extraId) {
                    item.quantityExtra = it.quantityExtra
                    return@forEach
                }
            }
            totalMoney += item.totalMoney
            totalCount += item.quantityExtra
        }
        update?.invoke(totalCount.numberFormat(), totalMoney.numberFormat())
    }

    /**
     * Returns the same list unchanged, so it can sit inside the map step of the load chain.
     */
    override fun calculatorTotalMoney(extras: List<Extra>, update: ((String, String) -> Unit)?): List<Extra> {
        totalMoney = 0.0
        totalCount = 0.0
        extras.forEach {
            totalMoney += it.totalMoney
            totalCount += it.quantityExtra
        }
        update?.invoke(totalCount.numberFormat(), totalMoney.numberFormat())
        return extras
    }


    /**
     * Keeps only extras with a positive quantity. It then sets totalTopping, description and
     * topping on the product object it was given, and notifies the view on the main thread.
     */
    override fun sendExtra(product: Product, listExtra: List<Extra>) {
        mDisposables.add(Observable.just(Pair(product, listExtra)).map {
            val list = it.second.filter { it.quantityExtra > 0 };
            it.first.totalTopping = getTotalPriceExtraTopping(list);
            it.first.description = getDescription(list)
            it.first.topping = list.toString()
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    Timber.e("sendMessage: onError: $Unit")
                },
                        onComplete = {
                            Timber.e("sendMessage: onComplete")
                        },
                        onNext = {
                            view.sendToPageServed()
                            Timber.e("sendMessage: onNext")
                        }
                ))

    }

    override fun loadGroupExtra() {
        // listGroupExtra is read from the parent presenter when this call is made. The view is
        // updated only when that list is non-empty.
        mDisposables.add(Observable.just(view.getPresenterParent().listGroupExtra)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("loadGroupExtra onError: ${it.message}")
                },
                        onComplete = {
                            Timber.e("loadGroupExtra onComplete")
                        },
                        onNext = {
                            Timber.e("loadGroupExtra onNext")
                            if (it.isNotEmpty())
                                view.showGroupExtra(it)
                        }
                ))
    }

    /**
     * Sums totalMoney over the list as given. sendExtra has already dropped extras with zero
     * quantity.
     */
    private fun getTotalPriceExtraTopping(list: List<Extra>): Double {
        var count = 0.0
        list.forEach {
            count += it.totalMoney
        }
        return count
    }

    /**
     * Builds one "- name x quantity = money" line per extra with a positive quantity and joins the
     * lines with ";\n". An empty or all-zero list gives an empty string.
     */
    private fun getDescription(list: List<Extra>): String {
        var desc = ""
        list.forEach {
            if (it.quantityExtra > 0) {
                if (desc.isNotEmpty()) desc += ";\n"
                desc += "- ${it.name} x ${it.quantityExtra.numberFormat()} = ${(it.totalMoney).numberFormat()}";
            }
        }
        return desc
    }

}

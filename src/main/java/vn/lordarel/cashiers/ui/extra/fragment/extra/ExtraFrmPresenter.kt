/*
 * Loads a product's extras, merges the quantities stored in the product's JSON topping string into
 * the extras from the data manager, and keeps a running money total and a list of distinct group
 * names for the view. loadExtraTopping drives the pipeline. It caches the merged list in
 * listExtraAll, recomputes totalMoney, collects groups, optionally pushes them to the view, then
 * filters by group. Later product loads reuse listExtraAll, and handlerChangeData writes quantity
 * edits back into it. Every subscription goes into one CompositeDisposable, which is cleared on
 * detachView.
 */
package vn.lordarel.cashiers.ui.extra.fragment.extra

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
class ExtraFrmPresenter @Inject constructor(private val mDataManager: DataManager,
                                            @ApplicationContext private val context: Context)
    : ExtraFrmContract.Presenter() {

    /**
     * Created on first use; clear() on detach disposes the running work but leaves the container
     * usable for a later attach.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    var totalMoney = 0.0
    /**
     * Group names build up across loads and are never cleared here, so groups seen for an earlier
     * product stay listed.
     */
    private var listGroupExtra = mutableListOf<String>()
    /**
     * Holds the whole merged list before group filtering; once it is non-empty, product loads read
     * from it instead of parsing JSON.
     */
    var listExtraAll = listOf<Extra>()

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun loadExtraToppingFromProduct(product: Product): Observable<List<Extra>> {
        return if (listExtraAll.isNotEmpty()) {
            // Keeps only extras with a positive quantity, so quantities 0, 2 and 1 yield two
            // extras.
            Observable.just(listExtraAll.filter { extra -> extra.quantityExtra > 0 })
        } else {
            // Parses the product's topping string as a JSON array of Extra.
            val listExtra: List<Extra> = GsonBuilder().create().fromJson<List<Extra>>(product.topping, object : TypeToken<List<Extra>>() {}.type)
            // fromArray with a single list argument emits that whole list as one item.
            Observable.fromArray(listExtra)
        }

    }

    override fun loadExtraToppingFromDb(): Observable<List<Extra>> {
        return mDataManager.getExtraFromDb()
    }

    override fun loadExtraTopping(product: Product, isLoadAll: Boolean, groupName: String, isFirst: Boolean) {
        view.displayProgress(true)
        // With no topping string there is nothing to merge, so the data manager list is used as
        // is.
        val observable = if (product.topping.isNullOrEmpty()) {
            loadExtraToppingFromDb()
        } else {
            // zip pairs the first emission of each source and emits only once both have emitted.
            Observable.zip(
                    loadExtraToppingFromProduct(product),
                    loadExtraToppingFromDb(),
                    BiFunction<List<Extra>, List<Extra>, List<Extra>> { listLocal, listServer ->
                        // Copy the quantities chosen on the product onto the matching server extras
                        if (!product.topping.isNullOrEmpty()) {
                            for (extraLocal in listLocal) {
                                // Each server extra with a matching extraId takes the local
                                // quantity; unmatched server extras keep their own.
                                listServer.filter { extraServer -> extraServer.extraId == extraLocal.extraId }.forEach { it.quantityExtra = extraLocal.quantityExtra }
                            }
                        }
                        listServer
                    }
            )
        }

        mDisposables.add(observable.map {
            // Cached before group filtering so that handlerChangeData and later loads see every
            // group.
            listExtraAll = it
            calculatorTotalMoney(it)
        }.map { list ->
            list.forEach { extra ->
                extra.extraGroup?.let { group ->
                    if (group.isNotBlank() && !listGroupExtra.contains(group)) {
                        listGroupExtra.add(group)
                    }
                }
            }
            list
        }.map { it ->
            if (isFirst) loadGroupExtra()
            it
        }.take(1).map {
            // With isLoadAll every extra passes; otherwise only extras whose group equals
            // groupName.
            it.filter { e -> isLoadAll || e.extraGroup == groupName }
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = { Timber.e("onError: ${it.message}");view.displayProgress(false) },
                        onComplete = { Timber.e("onComplete");view.displayProgress(false) },
                        onNext = {
                            val isEmpty = it.isEmpty()
                            if (isEmpty) view.showListExtraEmpty()
                            else view.showListExtra(it)
                            view.updateUiByResult(isEmpty, numberFormat(totalMoney))
                        }
                ))
    }

     /**
      * Resets and resums the total: per-extra totals of 10000 and 5000 give 15000, which is passed
      * to update as a formatted string.
      */
     override fun calculatorTotalMoney(extras: List<Extra>, update: ((String) -> Unit)?): List<Extra> {
        totalMoney = 0.0
        extras.forEach {
            totalMoney += it.totalMoney
        }
        update?.let { it(numberFormat(totalMoney)) }
        return extras
    }

    override fun loadGroupExtra() {
        mDisposables.add(
                Observable.just(listGroupExtra)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribeBy(
                                onNext = {
                                    Timber.e("loadGroupExtra onNext")
                                    if (it.isNotEmpty()) {
                                        // The view is not called when no groups have been
                                        // collected.
                                        view.showGroupExtra(it)
                                    }
                                },
                                onError = { Timber.e("loadGroupExtra onError: ${it.message}") },
                                onComplete = { Timber.e("loadGroupExtra onComplete") }
                        )
        )
    }

    /**
     * Copies edited quantities by extraId into the cached list, then sums the total over the whole
     * cached list, not only the extras passed in.
     */
    override fun handlerChangeData(extras: List<Extra>, update: ((String) -> Unit)?) {
        totalMoney = 0.0
        listExtraAll.forEach { extraAll ->
            extras.forEach { extra ->
                if (extra.extraId == extraAll.extraId) {
                    extraAll.quantityExtra = extra.quantityExtra
                }
            }
            totalMoney += extraAll.totalMoney
        }
        update?.let { it(numberFormat(totalMoney)) }
    }
}

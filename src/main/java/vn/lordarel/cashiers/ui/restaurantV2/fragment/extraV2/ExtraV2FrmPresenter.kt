/*
 * Manages the extra-topping picker for one product. Extras come from the database, and any
 * quantities already saved in the product's JSON topping field are copied onto them by extraId.
 * The presenter then computes totals, filters the list by group and pushes the result to the view.
 * The shared fields totalMoney, totalCount and listExtraAll hold the state between a load and
 * later quantity changes. Edits go through a debounced PublishSubject that writes totals, a
 * description and the topping back onto the product. rxSendExtra must subscribe before
 * addDataToQueue, because the subject replays nothing to late subscribers.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment.extraV2

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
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
class ExtraV2FrmPresenter @Inject
constructor(private val mDataManager: DataManager,
            @param:ApplicationContext private val context: Context,
            ) : ExtraV2FrmContract.Presenter() {
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    private var mSendDisposable: Disposable? = null
    // Reset to zero and re-summed on every call to calculatorTotalMoney or handlerChangeData.
    var totalMoney = 0.0
    var totalCount = 0.0
    // Full list from the last load, before the group filter; handlerChangeData changes quantities
    // on these same objects.
    var listExtraAll: List<Extra> = emptyList()

    private val mPublishSubject: PublishSubject<Pair<Product,List<Extra>>> by lazy { PublishSubject.create<Pair<Product,List<Extra>>>() }

    override fun detachView() {
        super.detachView()
        // clear() disposes every subscription but leaves the composite usable for the next attach.
        mDisposables.clear()
    }

    override fun loadExtraToppingFromProduct(product: Product): Observable<List<Extra>> {
        // Emits the parsed topping list as one item, so the zip in loadExtraTopping gets one pair.
        return Observable.fromArray(GsonBuilder().create().fromJson(product.topping,object : TypeToken<List<Extra>>() {}.type))
    }

    override fun loadExtraToppingFromDb(): Observable<List<Extra>> {
        return mDataManager.getExtraFromDb()
    }

    override fun loadExtraTopping(product: Product, isLoadAll: Boolean, groupName: String) {
        view.displayProgress(true)
        // With no saved topping, the database list is used as it is, keeping its stored
        // quantities.
        val loadLocal = if(product.topping.isNullOrEmpty()) {
            loadExtraToppingFromDb()
        } else {
            // Pairs the saved list with the database list and returns the database objects. Each
            // one whose extraId matches a saved entry takes that entry's quantity, so saved extra
            // 5 with quantity 2 sets database extra 5 to 2. Unmatched extras keep their own
            // quantity.
            Observable.zip(loadExtraToppingFromProduct(product),loadExtraToppingFromDb(), BiFunction<List<Extra>, List<Extra>,List<Extra>> { t1, t2 ->
                if(!product.topping.isNullOrEmpty()) {
                    t1.forEach {ex1  ->
                        t2.filter {
                            ex1.extraId==it.extraId
                        }.map {
                            // map is used only for its side effect, mutating the database objects
                            // in place.
                            it.quantityExtra = ex1.quantityExtra
                        }.toList()
                    }
                }
                t2
            })
        }
        // Totals are summed over the whole list before the group filter below, so the counts shown
        // cover every group.
        val subscribe = loadLocal.map {list: List<Extra> ->
                listExtraAll = list 
                calculatorTotalMoney(list)
        }.take(1)// lấy 1 giá trị để kết thúc luồng
            .map {
                it.filter {
                    // isLoadAll skips the group match; otherwise only extras whose extraGroup
                    // equals groupName are shown.
                    if(isLoadAll) {
                        true
                    } else it.extraGroup==groupName
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                    onError = {
                        Timber.e("loadExtraTopping onError: " + it.message)
                        view.displayProgress(false)
                    },
                    onComplete = {
                        Timber.e("loadExtraTopping onComplete")
                        view.displayProgress(false)

                    },
                    onNext = {
                        Timber.e("loadExtraTopping onNext")
                        val isEmpty = it.isEmpty()
                        if(isEmpty)  view.showListExtraEmpty()
                        else view.showListExtra(it)
                        view.updateUiByResult(isEmpty,totalCount.numberFormat(),totalMoney.numberFormat())
                    }
            )
        // Tracked so that detachView disposes it.
        mDisposables.add(subscribe)
    }

    override fun loadGroupExtra() {
        // Reads the parent presenter's group list once, at call time; later changes to it are not
        // seen.
        val subscribe = Observable.just(view.getPresenterParent().listGroupExtra)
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
                        if(it.isNotEmpty()) view.showGroupExtra(it)
                    }
            )
        mDisposables.add(subscribe)
    }

    // Copies quantities from extras onto the matching listExtraAll items, then sums over all of
    // listExtraAll, including items not in extras. For example, A at quantity 1 plus B updated to
    // 2 gives a totalCount of 3.
    override fun handlerChangeData(extras: List<Extra>, update: ((count:String,total:String)->(Unit))) {
        totalMoney = 0.0
        totalCount = 0.0
        listExtraAll.forEach { ex1 ->
            extras.forEach {ex2 ->
                if(ex2.extraId==ex1.extraId) ex1.quantityExtra = ex2.quantityExtra
            }
            totalMoney += ex1.totalMoney
            totalCount += ex1.quantityExtra
        }
        update.invoke(totalCount.numberFormat(), totalMoney.numberFormat())
    }

    // loadExtraTopping passes no callback and relies on the returned list to continue its chain.
    override fun calculatorTotalMoney(extras : List<Extra>, update: ((count:String,total:String)->(Unit))?): List<Extra> {
        totalMoney = 0.0
        totalCount = 0.0
        extras.forEach {
            totalMoney += it.totalMoney
            totalCount += it.quantityExtra
        }
        update?.invoke(totalCount.numberFormat(), totalMoney.numberFormat());
        return extras
    }

    override fun addDataToQueue(product: Product,listExtra : List<Extra>) {
        mPublishSubject.onNext(Pair(product, listExtra))
    }

    override fun rxSendExtra() {
        // Only the last pair is handled once 300 ms pass with no new one, so three quick edits
        // give one send.
        val subscribe = mPublishSubject.debounce(300, TimeUnit.MILLISECONDS)
                .map {
                    // Extras with quantity 0 are dropped before totals, description and topping
                    // are written.
                    val listExtraSelect = it.second.filter { it.quantityExtra > 0 }
                    it.first.totalTopping = getTotalPriceExtraTopping(listExtraSelect)
                    it.first.description = getDescription(listExtraSelect)
                    it.first.topping = listExtraSelect.toString();
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        // This subscription is added to mDisposables, so detachView stops it; an earlier one is removed first.
        mSendDisposable?.let { mDisposables.remove(it) }
        // The map step returns Unit, so onNext only tells the view to send; the data is already on
        // the product.
        mSendDisposable = subscribe.subscribeBy (
                onError = {
                    it.printStackTrace()
                    Timber.e("sendMessage: onError: " + it.message)
                },
                onComplete = { Timber.e("sendMessage: onComplete") },
                onNext = {
                    view.sendToPageRestaurant()
                    Timber.e("sendMessage: onNext")
                }
        )
        mSendDisposable?.let { mDisposables.add(it) }
    }

    // Sums totalMoney over the given extras; an empty list gives 0.0.
    private fun getTotalPriceExtraTopping(product: List<Extra>): Double {
        var totalTopping = 0.0
        product.forEach {
            totalTopping += it.totalMoney
        }
        return totalTopping
    }

    // Builds lines such as "- name x qty = total", joined by ";\n", skipping quantities of zero or
    // less; no selected extras yields "".
    private fun getDescription(product: List<Extra>): String {
        var description = ""
        product.forEach {
            if(it.quantityExtra > 0) {
                if(description.isNotEmpty()) description+=";\n"
                description+= "- ${it.name} x ${it.quantityExtra.numberFormat()} = ${it.totalMoney.numberFormat()}"
            }
        }
        return description
    }

}

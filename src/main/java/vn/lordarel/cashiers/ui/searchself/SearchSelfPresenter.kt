/*
 * Keeps a local list of chosen products and reconciles it with product pages and category lists
 * shown by the view. Typed text from the SearchView drives the categories. Product pages come from
 * DataManager on the io scheduler, get session quantities merged in through getMapChooseSession,
 * and reach the view on the main thread. Subscriptions sit either in mDisposables or in
 * single-slot handles, and detachView releases them. After a detach, loadProducts does nothing
 * until attachView runs again. searchView must be assigned before loadCategories is called.
 */
package vn.lordarel.cashiers.ui.searchself

import android.content.Context
import android.widget.EditText

import androidx.appcompat.widget.SearchView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServeEntities
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.ui.searchself.fragment.SearchSelfPageFragment
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class SearchSelfPresenter @Inject constructor(private val mDataManager: DataManager, @ApplicationContext private val mContext: Context) : SearchSelfContract.Presenter() {

    companion object {
        /**
         * Milliseconds, used both as the debounce window of mPublishSubject and as the fixed delay
         * in loadDelayData.
         */
        private const val DEBOUNCE_TIME = 300L
    }

    /**
     * Holds the product-loading, count and item-state subscriptions; clear() disposes them but
     * leaves the container usable for the next attach.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Fed only by loadDelayDataDebounce; its subscriber in attachView only logs.
     */
    private val mPublishSubject: PublishSubject<Unit> by lazy {
        PublishSubject.create<Unit>()
    }
    /**
     * Single-slot handles, so a repeated attachView or loadCategories replaces the earlier
     * subscription instead of stacking a second one.
     */
    private var mDebounceDisposable: Disposable? = null
    private var mCategoriesDisposable: Disposable? = null
    var isZinClick: Boolean = true
    /**
     * lateinit: reading it in loadCategories before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchView: SearchView
    lateinit var editSearch: EditText
    /**
     * Set by attachView and detachView; while true, loadProducts returns at once.
     */
    private var isDetachView = false
    /**
     * Raw selection list that can hold several entries with the same id, since split products add
     * one entry per unit; getMapChooseSession folds it into one entry per product.
     */
    var chooseSession: MutableList<Product> = mutableListOf()

    override fun attachView(view: SearchSelfContract.View) {
        super.attachView(view)
        isDetachView = false
        // debounce passes only the last emission of a burst, once 300 ms go by without a newer
        // one.
        val observable = mPublishSubject
                .debounce(DEBOUNCE_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())

        // Disposing first leaves one subscriber even when attachView runs twice without a detach.
        mDebounceDisposable?.dispose()
        mDebounceDisposable = observable.subscribeBy(
                onError = { error ->
                    error.printStackTrace()
                    Timber.e("mPublishSubject - onError ${Unit}")
                },
                onComplete = {
                    Timber.e("mPublishSubject - onComplete")


                },
                onNext = {
                    Timber.e("mPublishSubject - onNext")
                }
        )
    }

    override fun detachView() {
        super.detachView()
        isDetachView = true
        // clear rather than dispose, because a disposed CompositeDisposable would immediately
        // dispose everything added to it after a re-attach.
        mDisposables.clear()
        mDebounceDisposable?.dispose()
        mCategoriesDisposable?.dispose()
    }

    override fun loadCategories() {

        // 100 ms debounce plus distinctUntilChanged drops repeats of the same text, and switchMap
        // discards the inner result of an older query once newer text arrives.
        val observable = RxSearchObservable.fromView(searchView)
                .debounce(100L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap {
                    // An empty query shows the full category list; any other text yields one
                    // category with id 0, the localized search title and the query itself.
                    if (it.isEmpty()) {
                        Observable.fromArray(mDataManager.getFullCategory())
                    } else {
                        Observable.fromArray(mutableListOf(Categorie(0, mContext.getString(R.string.tim_kiem), -1, true, it)))
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mCategoriesDisposable?.dispose()
        mCategoriesDisposable = observable.subscribeBy(
                onError = { Timber.e("loadCategories: onError ${it}") },
                onComplete = { Timber.e("loadCategories: onComplete") },
                onNext = { categories: List<Categorie> ->
                    Timber.e("loadCategories: onNext")
                    view.showCategories(categories)
                }


        )
    }

    override fun loadProducts(page: SearchSelfPageFragment, categoriesId: Int, keySearch: String, offset: Int, tableId: Int, tableType: String) {
        // Stops new page loads from reaching a detached view.
        if (isDetachView) {
            return
        }
        val isSearching = keySearch.isNotEmpty()

        view.updateUISearchAction(isSearching)

        // A keyword search clears every pending subscription, including count and item-state
        // updates, so an older page cannot land on top of the search results.
        if (isSearching) {
            mDisposables.clear()
        }

        // take(1) keeps only the first emitted page even if the source keeps emitting.
        val observable = mDataManager.getProductToday(categoriesId, keySearch, offset)
                .take(1)
                .map { dataSearch: List<Product> ->
                    val mergeList = mergeStateItemWhenSearchSearch(getMapChooseSession(), dataSearch)
                    mergeList
                }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())


        mDisposables.add(observable.subscribeBy(
                onError = { error ->
                    error.printStackTrace()
                    Timber.e("loadProducts onError: ${Unit}")
                },
                onComplete = {
                    Timber.e("loadProducts onComplete")
                },
                onNext = { data: List<Product> ->
                    Timber.e("loadProducts onNext")
                    val isEmpty = data.isEmpty()
                    val isFirstPage = offset <= 0

                    if (isEmpty) {
                        view.showProductsEmpty(page, isFirstPage)
                    } else {
                        view.showProducts(page, data)
                    }

                    view.updateUISearchResult(page, isEmpty, isFirstPage)
                    view.updateMenuTotalCountInSessionSearch()
                }


        ))


    }

    override fun loadProductsByCategoriesId(page: SearchSelfPageFragment, categoriesId: Int, offset: Int, tableId: Int, tableType: String) {
        // An empty keyword makes isSearching false, so browsing a category never clears other
        // pending work.
        loadProducts(page, categoriesId, "", offset, tableId, tableType)
    }

    override fun loadProductsByKeyword(page: SearchSelfPageFragment, keySearch: String, offset: Int, tableId: Int, tableType: String) {
        // Category id 0 is passed with the keyword.
        loadProducts(page, 0, keySearch, offset, tableId, tableType)
    }


    override fun updateTotalCountProduct(products: Map<Int, Product>) {
        // Adds up the quantity of every map value; e.g. values of 2.0 and 1.5 give 3.5, and an
        // empty map gives 0.0 because toList still emits an empty list.
        val observable = Observable.fromArray(products.toList())
                .flatMap { Observable.fromIterable(it) }
                .map { it.second }
                .toList()
                .map {
                    var quantity = 0.0
                    it.forEach {
                        quantity += it.quantity
                    }
                    quantity

                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mDisposables.add(observable.subscribeBy(
                onError = { error ->
                    error.printStackTrace()
                    Timber.e("onError: ${Unit}")
                },
                onSuccess = { quantity ->
                    Timber.e("updateTotalCountProduct onSuccess: ${quantity}")
                    view.updateMenuTotalCount(quantity)
                }
        ))
    }

    override fun updateStateChooseItemProduct(page: SearchSelfPageFragment, products: List<Any>, sessionProducts: Map<Int, ServeEntities>) {
        // Mutates the given items: quantity comes from the matching session entry and isChoose is
        // true only if it is positive. Items without a session entry stay untouched, and a
        // non-Product item fails the cast and ends in onError.
        val observable = Observable.fromArray(products.toList())
                .flatMap { Observable.fromIterable(it) }
                .map { it as Product }
                .filter { sessionProducts[it.id] != null }
                .map {
                    sessionProducts[it.id]?.apply {
                        it.quantity = quantity
                        it.isChoose = it.quantity > 0
                    }
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mDisposables.add(observable.subscribeBy(
                onError = { error ->
                    error.printStackTrace()
                    Timber.e("onError: ${Unit}")
                },
                onSuccess = {
                    Timber.e("onSuccess")
                    view.updateStateItemInList(page)
                }
        ))

    }

    /**
     * Changes and returns the same list instance; products missing from sessionProducts keep their
     * own quantity.
     */
    override fun mergeStateItemWhenSearchSearch(sessionProducts: Map<Int, Product>, dataSearch: List<Product>): List<Product> {
        dataSearch.forEach {
            sessionProducts[it.id]?.apply {
                it.quantity = quantity
                it.isChoose = quantity > 0
            }
        }

        return dataSearch
    }


    override fun updateStateItemWhenSwipePager(page: SearchSelfPageFragment, products: List<Any>) {

        // Non-Product items are filtered out here and isChoose is left as it is;
        // getMapChooseSession is rebuilt twice per item, on the io thread.
        val observable = Observable.fromArray(products.toList())
                .flatMapIterable { it }
                .filter { it is Product }
                .map { it as Product }
                .filter { getMapChooseSession()[it.id] != null }
                .map {
                    getMapChooseSession()[it.id]?.apply {
                        it.quantity = quantity
                    }
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mDisposables.add(observable.subscribeBy(
                onError = { error ->
                    error.printStackTrace()
                    Timber.e("onError: ${Unit}")
                },
                onSuccess = {
                    Timber.e("onSuccess")
                    view.updateStateItemInList(page)
                }

        ))

    }


    override fun loadDelayDataDebounce(action: () -> Unit) {
        // action runs right away on the caller's thread; only its Unit result goes into the
        // debounced subject.
        mPublishSubject.onNext(action())
    }

    override fun loadDelayData(action: () -> Unit) {
        // The timer emits once after 300 ms and completes, so action runs once on the main thread.
        val observable = Observable.timer(DEBOUNCE_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())

        observable.subscribeBy(
                onError = {},
                onComplete = {
                    action()
                },
                onNext = {}
        )
    }

    override fun getMapChooseSession(): HashMap<Int, Product> {
        // one entry per product: ordered quantity minus the already processed quantity
        val group = chooseSession.asSequence().groupBy { it.safeId }
        val output = group.map {
            var totalOrdered = 0.0
            var totalProcessed = 0.0

            it.value.forEach {
                totalOrdered += it.quantity
            }
            it.value.forEach {
                totalProcessed += it.processed
            }
            it.value.first().copy(quantity = totalOrdered - totalProcessed, processed = 0.0)
        }

        // The cast holds because associateBy builds a LinkedHashMap, which is a HashMap subclass.
        return output.associateBy({ it.safeId }, { it }) as HashMap<Int, Product>
    }


    override fun handlerChangeData(product: Product) {
        // Zero or a negative quantity removes the product from the session instead.
        if (product.quantity > 0) {
            if (product.isSplit) {
                val newQuantity = product.quantity
                // The difference is taken against the current session total; e.g. total 2 and new
                // quantity 5 give diff 3. Timer products add only 1 whatever the difference.
                val oldQuantity = getMapChooseSession()[product.id]?.quantity ?: 0.0
                val diff = newQuantity.minus(oldQuantity)
                if (diff != 0.0) {
                    addNewProductSplit(product = product, diff = if (product.isTimer) 1.0 else diff)
                }
            } else {
                addNewProductNotSplit(product)
            }

        } else {
            deleteProductInChooseSession(product)
        }
        view.updateMenuTotalCountInSessionSearch()
    }


    override fun deleteProductInChooseSession(product: Product) {
        if (product.quantity <= 0) {
            // Each matching entry falls back to its processed quantity, and entries left at 0 are
            // dropped; e.g. quantity 3 with processed 1 stays with quantity 1.
            chooseSession = chooseSession.asSequence()
                    .map {
                        // keep only the already processed quantity
                        if (it.id == product.id) {
                            it.quantity = it.processed
                        }
                        it
                    }
                    .filter { it.quantity > 0 }
                    .toMutableList()
        }
    }

    override fun addNewProductNotSplit(product: Product) {
        if (!product.isSplit) {
            // When the id appears more than once, only the last matching entry is updated.
            val index = chooseSession.indexOfLast {
                it.id == product.id
            }


            if (index >= 0) {
                // xsll cộng quantity Của Processed cũ.
                val quantity = product.quantity + chooseSession[index].processed
                // E.g. a new quantity of 2 over a processed 1 stores 3, so the processed part
                // still counts.
                chooseSession[index].quantity = quantity
            } else {
                // New products go to the front of the list.
                chooseSession.add(0, product)
            }
        }

    }

    override fun addNewProductSplit(product: Product, diff: Double) {
        // Non-split products are ignored here.
        if (!product.isSplit) return
        if (diff > 0) {
            // toInt truncates, so a diff of 2.7 adds two entries, each carrying
            // quantityWhenChooseProduct rather than the diff.
            repeat(diff.toInt()) {
                chooseSession.add(0, product.copy(quantity = product.quantityWhenChooseProduct))
            }
        } else {
            // A negative diff is used up across matching entries in list order, newest first. E.g.
            // -3 against entries of 2 and 2: the first drops to 0, the second to 1, and zero
            // entries are then removed.
            var quantity = diff

            chooseSession = chooseSession.asSequence()
                    .map {
                        if (quantity < 0 && it.id == product.id) {
                            quantity += it.quantity
                            if (quantity > 0) {
                                it.quantity = quantity
                                quantity = 0.0
                            } else {
                                it.quantity = 0.0
                            }
                        }
                        it
                    }
                    .filter { it.quantity != 0.0 }
                    .toMutableList()

        }
    }


}

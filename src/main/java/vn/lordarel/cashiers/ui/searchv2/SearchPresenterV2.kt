/*
 * Presenter for a searchable product picker: it turns search-view text into category tabs, loads
 * product pages from DataManager, and keeps chooseSession, a list of chosen product rows whose
 * quantities are laid over every list it loads or shows. Text from searchView flows through
 * loadCategories to view.showCategories, and each tab then calls loadProducts, whose results pass
 * through mergeStateItemWhenSearchSearch before reaching the view on the main thread. Quantity
 * edits enter through handlerChangeData, which picks the add or delete method that rewrites
 * chooseSession. getMapChooseSession collapses that list into one net entry per product. Loading
 * subscriptions are gathered in mDisposables, which detachView clears and each keyword search also
 * clears.
 */
package vn.lordarel.cashiers.ui.searchv2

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
import vn.lordarel.cashiers.ui.searchv2.fragment.SearchPageFragmentV2
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class SearchPresenterV2 @Inject constructor(private val mDataManager: DataManager, @ApplicationContext private val mContext: Context) : SearchContractV2.Presenter() {

    /**
     * Must be assigned before loadCategories runs, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchView: SearchView

    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    private val mPublishSubject: PublishSubject<Unit> by lazy {
        PublishSubject.create<Unit>()
    }

    lateinit var editSearch: EditText

    var isZinClick = true

    /**
     * Set by detachView and reset by attachView; loadProducts returns early while it is true.
     */
    private var isDetachView: Boolean = false

    /**
     * Holds the one live search-text subscription, so a repeat call to loadCategories or
     * detachView can dispose it.
     */
    private var mSearchViewDisposable: Disposable? = null
    /**
     * Can hold several rows for the same product (split products add one row per unit), with the
     * newest at index 0. Use getMapChooseSession to get one net entry per product.
     */
    var chooseSession: MutableList<Product> = mutableListOf()


    /***
     * attachView
     */
    override fun attachView(view: SearchContractV2.View) {
        super.attachView(view)
        isDetachView = false

        // Because of debounce, only the last Unit in any 300 ms quiet spell reaches onNext, and
        // onNext only logs. The returned Disposable is not stored anywhere.
        mPublishSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onNext = {
                            Timber.e("mPublishSubject - onNext")
                        },
                        onError = {
                            it.printStackTrace()
                            Timber.e("mPublishSubject - onError ${Unit}")
                        },
                        onComplete = {
                            Timber.e("mPublishSubject - onComplete")
                        }
                )
    }

    override fun detachView() {
        super.detachView()
        isDetachView = true
        // clear disposes the pending loads but keeps the container usable after a later
        // attachView.
        mDisposables.clear()
        mSearchViewDisposable?.dispose()
    }

    override fun loadCategories() {
        val observableSearchView = RxSearchObservable.fromView(searchView);
        // This subscription is kept apart from mDisposables, and detachView or a later call cancels it.
        mSearchViewDisposable?.dispose()
        // Typing "a","ab" within 100 ms emits only "ab", and distinctUntilChanged skips text equal
        // to the last one. switchMap drops the result of an earlier query once a newer one
        // arrives.
        mSearchViewDisposable = observableSearchView
                .debounce(100, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap {
                    // Empty text restores the full category list. Otherwise the view gets a single
                    // Categorie with id 0, titled by R.string.tim_kiem, that carries the typed
                    // text.
                    if (it.isEmpty()) {
                        Observable.fromArray(mDataManager.getFullCategory())
                    } else {
                        val categories = mutableListOf<Categorie>();
                        categories.add(Categorie(0, mContext.getString(R.string.tim_kiem), -1, true, it))
                        Observable.fromArray(categories)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = {
                            Timber.e("loadCategories: onNext")
                            view.showCategories(it)
                        },
                        onError = {
                            Timber.e("loadCategories: onError $it")
                        },
                        onComplete = {
                            Timber.e("loadCategories: onComplete")
                        }
                );
    }

    /***
     * Load Products by categoriesId
     */
    override fun loadProducts(page: SearchPageFragmentV2, categoriesId: Int, keySearch: String, offset: Int, getAllProduct: Boolean) {
        if (isDetachView) {
            return;
        }

        // A non-empty key counts as search mode. Clearing mDisposables then cancels loads still
        // pending for an earlier keyword, so stale pages cannot arrive after the new one. It also
        // cancels pending count and state updates.
        val isSearchState = keySearch.isNotEmpty()
        view.updateUISearchAction(isSearchState)
        if (isSearchState) {
            mDisposables.clear()
        }

        // getAllProduct picks between the two DataManager overloads. Each page is then run through
        // mergeStateItemWhenSearchSearch, so rows already in the session show their net quantity
        // and chosen state.
        val disposable = if (getAllProduct) {
            mDataManager.getProduct(categoriesId, keySearch, offset, true)
        } else {
            mDataManager.getProduct(categoriesId, 1, keySearch, offset, true)
        }.map { dataSearch ->
            mergeStateItemWhenSearchSearch(sessionProducts = getMapChooseSession(), dataSearch = dataSearch)
        }.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(
                onNext = {
                    Timber.e("loadProducts onNext ")
                    val isEmpty = it.isEmpty()
                    val isReset = offset <= 0;
                    if (isEmpty) {
                        // offset 0 or less means a first page. For example, offset 0 with no
                        // results sends isReset true, while offset 20 with no results sends false.
                        view.showProductsEmpty(page, isReset);
                    } else {
                        view.showProducts(page, it);
                    }

                    // update state
                    view.updateUISearchResult(page, isEmpty, isReset)
                    view.updateMenuTotalCountInSessionSearch()
                },
                onError = {
                    it.printStackTrace()
                    Timber.e("loadProducts onError: $Unit")
                },
                onComplete = {
                    Timber.e("loadProducts onComplete")
                }
        )
        // Tracked so that detachView or the next keyword search can cancel it.
        mDisposables.add(disposable)
    }

    /***
     * Load Products by categoriesId
     */
    override fun loadProductsByCategoriesId(page: SearchPageFragmentV2, categoriesId: Int, offset: Int, getAllProduct: Boolean) {
        // The empty key keeps loadProducts out of search mode, so earlier category loads are not
        // cancelled.
        loadProducts(page, categoriesId, "", offset, getAllProduct)
    }

    override fun loadProductsByKeyword(page: SearchPageFragmentV2, keySearch: String, offset: Int, getAllProduct: Boolean) {
        // Category id 0 matches the id of the single search tab built in loadCategories.
        loadProducts(page, 0, keySearch, offset, getAllProduct)
    }

    /***
     * Count Products in the session
     * @param products
     */
    override fun updateTotalCountProduct(products: Map<Int, Product>) {
        // Adds up the quantity of every value. For example, {1: 2.0, 5: 1.5} sends 3.5, and an
        // empty map sends 0.
        val disposable = io.reactivex.Observable
                .fromArray(products.toList())
                .flatMap { Observable.fromIterable(it) }
                .map { it.second }
                .toList()
                .map {
                    val quantityTotal = it.sumOf { it.quantity }
                    quantityTotal
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            Timber.e("updateTotalCountProduct onError: $Unit")
                        },
                        onSuccess = {
                            Timber.e("updateTotalCountProduct onSuccess: $it")
                            view.updateMenuTotalCount(it)
                        }
                )
        mDisposables.add(disposable)
    }

    /***
     * This method updates isChoose status of product list based on sessionProducts only listVisibleProduct
     *
     * @param products: List<Product> list of products shown on screen
     */
    override fun updateStateChooseItemProduct(page: SearchPageFragmentV2, products: List<Any>, sessionProducts: Map<Int, ServeEntities>) {
        // Every element is cast to Product, so any other type ends in onError with no refresh.
        // Products absent from sessionProducts keep their current state. The rest are changed in
        // place, and toList only waits for the whole pass to finish before the view redraws.
        val disposable = io.reactivex.Observable
                .fromArray(products.toList())
                .flatMap { Observable.fromIterable(it) }
                .map { it as Product }
                .filter {
                    sessionProducts[it.id] != null
                }
                .map {
                    sessionProducts[it.id]?.let { serve ->
                        it.quantity = serve.quantity
                        it.isChoose = serve.quantity > 0
                    }
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy (
                        onSuccess = {
                            Timber.e("onSuccess")
                            view.updateStateItemInList(page)
                        },
                        onError = {
                            it.printStackTrace()
                            Timber.e("onError: $Unit")
                        }
                )
        mDisposables.add(disposable)
    }

    /**
     * Changes the items of dataSearch in place and returns that same list. For example, a session
     * entry of quantity 2.0 for id 9 sets item 9 to quantity 2.0 with isChoose true, and items
     * without an entry stay as they are.
     */
    override fun mergeStateItemWhenSearchSearch(sessionProducts: Map<Int, Product>, dataSearch: List<Product>): List<Product> {
        dataSearch.forEach { product ->
            sessionProducts[product.id]?.apply {
                product.quantity = quantity
                product.isChoose = quantity > 0
            }
        }
        return dataSearch
    }

    /**
     * If it is swiping product detail tab then quantity is reset by total
     * quantity of product details that have been selected in that product.
     * @param products
     */
    override fun updateStateItemWhenSwipePager(page: SearchPageFragmentV2, products: List<Any>) {
        // Unlike updateStateChooseItemProduct, this skips non-Product items, reads net session
        // quantities, and sets only quantity, leaving isChoose alone.
        val disposable = io.reactivex.Observable
                .fromArray(products.toList())
                .flatMapIterable { it }
                .filter {
                    it is Product
                }
                .map { it as Product }
                .filter {
                    getMapChooseSession()[it.id] != null
                }
                .map {
                    getMapChooseSession()[it.id]?.let { serve ->
                        it.quantity = serve.quantity
                    }
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy (
                        onSuccess = {
                            Timber.e("onSuccess")
                            view.updateStateItemInList(page)
                        },
                        onError = {
                            it.printStackTrace()
                            Timber.e("onError: $Unit")
                        }
                )
        mDisposables.add(disposable)
    }

    /***
     *  delay searchView
     */
    override fun loadDelayDataDebounce(action: () -> Unit) {
        // action runs at once on the caller's thread. Only its Unit result goes through the
        // debounced subject.
        mPublishSubject.onNext(action())
    }

    override fun loadDelayData(action: () -> Unit) {
        // The timer emits once after 300 ms and then completes, and action runs in onComplete on
        // the main thread. This subscription is not in mDisposables, so detachView does not cancel
        // it.
        io.reactivex.Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onNext = {

                        },
                        onError = {

                        },
                        onComplete = {
                            action()
                        }
                )
    }

    /**
     * Groups rows by safeId. Each group's net quantity is its total quantity minus its total
     * processed. For example, rows of quantity 1.0 and 2.0 with processed 0 and 1 give 2.0. The
     * result is a copy of the group's first, newest row, and the LinkedHashMap keeps the grouping
     * order.
     */
    override fun getMapChooseSession(): HashMap<Int, Product> {
        val distinctSession = LinkedHashMap<Int, Product>()
        chooseSession.groupBy { it.safeId }.map { map ->
            val totalQuantity = map.value.sumOf { it.quantity }
            val totalItemProcessed = map.value.sumOf { it.processed }
            val effectQuantity = totalQuantity - totalItemProcessed
            map.value.first().copy(quantity = effectQuantity)
        }.onEach {
            distinctSession[it.safeId] = it
        }
        return distinctSession
    }

    override fun handlerChangeData(product: Product) {
        // A quantity of zero or less means the product was removed.
        if (product.quantity > 0) {
            if (product.isSplit) {
                val quantityCurrent = product.quantity
                // Compares against the net session quantity. For example, a session of 2.0 and a
                // current value of 3.0 give a diff of 1.0, which adds a row, while a current value
                // of 1.0 gives -1.0, which shrinks the rows.
                val quantityInPastChooseSession = getMapChooseSession()[product.id]?.quantity ?: 0.0
                val diff = quantityCurrent - quantityInPastChooseSession
                if (diff != 0.0) {
                    // A raised timer product adds a single row whatever the diff; a lowered one
                    // takes the diff off its rows.
                    addNewProductSplit(product, if (product.isTimer && diff > 0) 1.0 else diff)
                }
            } else {
                addNewProductNotSplit(product)
            }
        } else {
            deleteProductInChooseSession(product)
        }
        // Runs on every path, so the menu count follows each edit.
        view.updateMenuTotalCountInSessionSearch()
    }


    /**
     * Matching rows fall back to their processed quantity, and rows left at 0 or less are dropped.
     * For example, quantity 3 with processed 1 stays as quantity 1, while processed 0 removes the
     * row. The list is replaced by a new one.
     */
    override fun deleteProductInChooseSession(product: Product) {
        if (product.quantity <= 0) {
            chooseSession = chooseSession.map {
                if (it.id == product.id) {
                    it.also {
                        it.quantity = it.processed
                    }
                } else {
                    it
                }
            }.filter { it.quantity > 0 }.toMutableList();
        }
    }

    override fun addNewProductNotSplit(product: Product) {
        if (!product.isSplit) {
            // New rows go in at index 0, so indexOfLast finds the oldest matching row. That row's
            // quantity becomes processed plus the new quantity.
            val index = chooseSession.indexOfLast { it.id == product.id }
            if (index >= 0) {
                val quantity = chooseSession[index].processed + product.quantity
                chooseSession[index].quantity = quantity
            } else {
                // The same Product instance is stored, not a copy.
                chooseSession.add(0, product)
            }
        }
    }

    override fun addNewProductSplit(product: Product, diff: Double) {
        if (product.isSplit) {
            if (diff > 0) {
                // Adds diff.toInt() copies, each with quantityWhenChooseProduct. The fraction is
                // dropped, so a diff of 2.5 adds 2 rows and a diff of 0.5 adds none.
                for (i in 0 until diff.toInt()) {
                    chooseSession.add(0, product.copy(quantity = product.quantityWhenChooseProduct))
                }
            } else {
                // Works through matching rows from the newest, taking the shortfall off each one.
                // For example, a diff of -3 with rows of 2 and 2 sets the first row to 0 (leaving
                // -1) and the second to 1. Rows at 0 are then filtered out. This path ignores
                // processed.
                var localDiff = diff
                chooseSession = chooseSession.map {
                    if (localDiff < 0) {
                        if (it.id == product.id) {
                            val oldQuantity = it.quantity
                            localDiff += oldQuantity
                            if (localDiff > 0) {
                                it.quantity = localDiff
                                localDiff = 0.0
                            } else {
                                it.quantity = 0.0
                            }
                        }
                    }
                    it
                }.filter {
                    it.quantity != 0.0
                }.toMutableList()
            }
        }
    }
}

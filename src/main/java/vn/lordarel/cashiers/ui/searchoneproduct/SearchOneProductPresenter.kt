/*
 * Presenter for a single-product search screen. It turns search-view text into category lists,
 * loads product pages from DataManager on the io scheduler, and keeps chooseSession, a list of
 * chosen product entries that is overlaid onto every loaded page. Data flows as follows:
 * loadCategories sends categories to the view, loadProducts fetches a page and merges quantities
 * from getMapChooseSession before calling the view, and handlerChangeData routes quantity edits to
 * the add and delete methods that rewrite chooseSession. searchView must be assigned before
 * loadCategories runs, and product subscriptions live in mDisposables until detachView or a new
 * keyword search clears them.
 */
package vn.lordarel.cashiers.ui.searchoneproduct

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
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.ServeEntities
import vn.lordarel.cashiers.ui.custom.text.RxSearchObservable
import vn.lordarel.cashiers.ui.searchoneproduct.fragment.SearchPageFragmentOneProduct
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class SearchOneProductPresenter @Inject
constructor(private val mDataManager: DataManager, @ApplicationContext private val mContext: Context) : SearchOneProductContract.Presenter() {

    // Holds the product, total and state subscriptions, so clearing it cancels all of those loads
    // at once.
    private val mDisposables by lazy { CompositeDisposable() }
    // Fed by loadDelayDataDebounce; its only subscriber, created in attachView, just logs.
    private val mPublishSubject by lazy { PublishSubject.create<Unit>() }
    // Set by detachView and checked by loadProducts so no load starts while no view is attached.
    private var isDetachView = false
    // Kept apart from mDisposables so loadCategories can replace only the search-view subscription
    // without cancelling product loads.
    private var categoriesDisposable: Disposable? = null
    lateinit var editSearch: EditText
    lateinit var searchView: SearchView
    var isZinClick = true
    // The newest entries sit at index 0. A split product can occur as several entries with the
    // same id, and getMapChooseSession folds them into one.
    var chooseSession: MutableList<Product> = mutableListOf()

    override fun attachView(view: SearchOneProductContract.View) {
        super.attachView(view)
        isDetachView = false
        // Several onNext calls within 300 ms reach the subscriber as a single emission.
        mPublishSubject.debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    Timber.e("mPublishSubject - onError $Unit")
                }, onComplete = {
                    Timber.e("mPublishSubject - onComplete")
                }, onNext = {
                    Timber.e("mPublishSubject - onNext")
                })
    }

    override fun detachView() {
        super.detachView()
        isDetachView = true
        // clear() rather than dispose() leaves the composite usable after the view is attached
        // again.
        mDisposables.clear()
        categoriesDisposable?.dispose()
        categoriesDisposable = null
    }

    override fun loadCategories() {
        // Drops the previous subscription so two search-view streams never both push categories.
        categoriesDisposable?.dispose()
        categoriesDisposable = RxSearchObservable.fromView(searchView)
                .debounce(100, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap { text ->
                    if (text.isEmpty()) {
                        // An empty query shows the full category list.
                        Observable.fromArray(mDataManager.getFullCategory())
                    } else {
                        // A non-empty query is shown as one synthetic category with id 0 that
                        // carries the text. For example, typing "tra" yields a single Categorie
                        // holding "tra".
                        Observable.fromArray(mutableListOf(Categorie(0, mContext.getString(R.string.tim_kiem), -1, true, text)))
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("loadCategories: onError $it")
                }, onComplete = {
                    Timber.e("loadCategories: onComplete")
                }, onNext = {
                    Timber.e("loadCategories: onNext")
                    view.showCategories(it)
                })

    }

    override fun loadProducts(page: SearchPageFragmentOneProduct, categoriesId: Int, keySearch: String, offset: Int, getAllProduct: Boolean) {
        if (isDetachView) return
        val isSearchAction = keySearch.isNotEmpty()
        view.updateUISearchAction(isSearchAction)
        // A keyword search cancels pending loads so older results cannot overwrite it. Category
        // loads are not cleared, so pages for several categories can load side by side.
        if (isSearchAction) mDisposables.clear()
        mDataManager.run {
            if (getAllProduct) {// lấy tất cả
                getProduct(categoriesId, keySearch, offset)
            } else {
                getProduct(categoriesId, 1, keySearch, offset)
            }
        }.map {
            // Copies session quantities onto the fetched items so products already chosen show
            // their counts in the results.
            mergeStateItemWhenSearchSearch(getMapChooseSession(), it)
        }.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    Timber.e("loadProducts onError: $Unit")
                }, onComplete = {
                    Timber.e("loadProducts onComplete")
                }, onNext = { dataSearch ->
                    Timber.e("loadProducts onNext $dataSearch")
                    val dataEmpty = dataSearch.isEmpty()
                    val isFirstPageable = offset <= 0
                    if (dataEmpty) {
                        view.showProductsEmpty(page, isFirstPageable)
                    } else {
                        view.showProducts(page, dataSearch)
                    }
                    view.updateUISearchResult(page, dataEmpty, isFirstPageable)
                    view.updateMenuTotalCountInSessionSearch()
                }).run {
                    mDisposables.add((this))
                }
    }

    override fun loadProductsByCategoriesId(page: SearchPageFragmentOneProduct, categoriesId: Int, offset: Int, getAllProduct: Boolean) {
        loadProducts(page, categoriesId, "", offset, getAllProduct)
    }

    override fun loadProductsByKeyword(page: SearchPageFragmentOneProduct, keySearch: String, offset: Int, getAllProduct: Boolean) {
        loadProducts(page, 0, keySearch, offset, getAllProduct)
    }


    // Adds up quantity over all map values and shows the total; an empty map gives 0.0. For
    // example, quantities 2.0 and 1.5 give 3.5.
    override fun updateTotalCountProduct(products: Map<Int, Product>) {
        Observable.fromArray(products.toList())
                .flatMap { Observable.fromIterable(it) }
                .map { it.second }
                .toList()
                .map {
                    var qty = 0.0
                    it.forEach {
                        qty += it.quantity
                    }
                    qty
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    Timber.e("onError: $Unit")
                }, onSuccess = {
                    Timber.e("updateTotalCountProduct onSuccess: $it")
                    view.updateMenuTotalCount(it)
                }).run {
                    mDisposables.add(this)
                }
    }

    // Expects every element of products to be a Product, because the cast below has no filter
    // before it. Only products that have an entry in sessionProducts are changed.
    override fun updateStateChooseItemProduct(page: SearchPageFragmentOneProduct, products: List<Any>, sessionProducts: Map<Int, ServeEntities>) {
        Observable.fromArray(products.toList())
                .flatMap {
                    Observable.fromIterable(
                            it
                    )
                }
                .map { item ->
                    item as Product
                }.filter { products ->
                    sessionProducts[products.id] != null
                }.map { product ->
                    sessionProducts[product.id]?.run {
                        // The Product objects are changed in place; the list that toList collects
                        // is never read, and onSuccess only asks the view to redraw the page.
                        product.quantity = this@run.quantity
                        product.isChoose = this@run.quantity > 0
                    }
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    Timber.e("onError: $Unit")
                }, onSuccess = {
                    Timber.e("onSuccess")
                    view.updateStateItemInList(page)
                }).run {
                    mDisposables.add(this)
                }
    }

    // Changes the items of dataSearch in place and returns that same list. A session entry with
    // quantity 0 sets isChoose to false.
    override fun mergeStateItemWhenSearchSearch(sessionProducts: Map<Int, Product>, dataSearch: List<Product>): List<Product> {
        dataSearch.forEach { item ->
            sessionProducts[item.id]?.run {
                item.apply {
                    quantity = this@run.quantity
                    isChoose = this@run.quantity > 0
                }
            }
        }
        return dataSearch
    }


    // Skips elements that are not Product and copies only quantity, leaving isChoose unchanged.
    // getMapChooseSession is rebuilt twice for each product on the io thread.
    override fun updateStateItemWhenSwipePager(page: SearchPageFragmentOneProduct, products: List<Any>) {
        Observable.fromArray(products.toList())
                .flatMapIterable { it }
                .filter { it is Product }
                .map { it as Product }
                .filter { product ->
                    getMapChooseSession()[product.id] != null
                }
                .map { product ->
                    getMapChooseSession()[product.id]?.run {
                        product.quantity = quantity
                    }
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    Timber.e("onError: $Unit")
                }, onSuccess = {
                    Timber.e("onSuccess")
                    view.updateStateItemInList(page)
                }).run {
                    mDisposables.add(this)
                }
    }


    // action runs at once on the caller's thread; only its Unit result passes through the
    // debounced subject.
    override fun loadDelayDataDebounce(action: () -> Unit) = mPublishSubject.onNext(action())
    override fun loadDelayData(action: () -> Unit) {
        // Runs action on the main thread after 300 ms. The timer is not added to mDisposables, so
        // detachView does not cancel a pending action.
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onComplete = {
                    action()
                }, onError = {}, onNext = {})
    }

    // Groups entries by safeId and returns a copy of each group's first entry with quantity set to
    // the summed quantity minus the summed processed, and processed set to 0. For example, entries
    // (quantity 1, processed 0) and (quantity 3, processed 2) give quantity 2. The cast holds
    // because associateBy builds a LinkedHashMap. The map is keyed by safeId, while callers look
    // it up by product.id.
    override fun getMapChooseSession(): HashMap<Int, Product> {
        return chooseSession.asSequence().groupBy { it.safeId }.map {
            var qtyCleared = 0.0
            var tmpQty = 0.0
            it.value.forEach {
                tmpQty += it.quantity
            }
            it.value.forEach {
                qtyCleared += it.processed
            }
            it.value[0].copy(
                    quantity = tmpQty - qtyCleared,
                    processed = 0.0
            )

        }.associateBy { it.safeId } as HashMap<Int, Product>
    }


    override fun handlerChangeData(product: Product) {
        if (product.quantity > 0) {
            if (product.isSplit) {
                // diff is the new quantity minus the net quantity in the session. For example, a
                // net of 2 and a new quantity of 5 give 3 new entries.
                var diffNumber = product.quantity - (getMapChooseSession()[product.id]?.quantity ?: 0.0)
                if (diffNumber != 0.0) {
                    // For timer products any nonzero change becomes +1, so even a decrease adds
                    // one entry.
                    diffNumber = if (product.isTimer) 1.0 else diffNumber
                    addNewProductSplit(product, diffNumber)
                }
            } else {
                addNewProductNotSplit(product)
            }
        } else {
            // A quantity of zero or less removes the product's unprocessed part.
            deleteProductInChooseSession(product)
        }
        view.updateMenuTotalCountInSessionSearch()
    }

    override fun deleteProductInChooseSession(product: Product) {
        // Each entry with this id keeps only its processed amount, and entries with nothing
        // processed drop out. For example, quantity 4 with processed 1 stays as 1.
        if (product.quantity <= 0)
            chooseSession = chooseSession.asSequence().map { item ->
                if (item.id == product.id) {
                    item.quantity = item.processed
                }
                item
            }.filter { item ->
                item.quantity > 0
            }.toMutableList()


    }

    override fun addNewProductNotSplit(product: Product) {
        if (!product.isSplit) {
            var indexProduct = -1
            // Scans the whole list, so the last entry with a matching id is the one updated.
            chooseSession.withIndex().forEach {
                if (it.value.id == product.id) {
                    indexProduct = it.index
                }
            }
            if (indexProduct >= 0) {// order existed
                val processedQty = chooseSession[indexProduct].processed
                // The new quantity is added on top of the processed amount. For example, processed
                // 2 and quantity 3 store 5.
                chooseSession[indexProduct].quantity = processedQty + product.quantity
            } else {
                // Stores the passed object itself at the front, so later changes to that object
                // show up in the session.
                chooseSession.add(0, product)
            }
        }
    }

    override fun addNewProductSplit(product: Product, diff: Double) {
        if (product.isSplit) {
            if (diff > 0) { // add list
                // diff is truncated to an Int: 2.7 adds 2 entries, and a diff between 0 and 1 adds
                // none. Each copy starts at quantityWhenChooseProduct.
                for (index in 0 until (diff).toInt()) {
                    val qtyInit = product.quantityWhenChooseProduct
                    chooseSession.add(0, product.copy(
                            quantity = qtyInit
                    ))
                }
            } else {// delete
                // The negative diff is used up across entries in list order, newest first. For
                // example, diff -3 against entries of 2 and 2: the first goes to 0 with tmp at -1,
                // then the second ends at 1.
                var tmp = diff
                chooseSession = chooseSession.asSequence().map { item ->
                    if (tmp < 0 && item.id == product.id) {
                        tmp += item.quantity
                        if (tmp > 0) {
                            item.quantity = tmp
                            tmp = 0.0
                        } else {
                            item.quantity = 0.0
                        }
                    }
                    item
                }.filter { it.quantity != 0.0 }.toMutableList()
            }
        }
    }

}

/*
 * Presenter for a product search screen. It turns typing in an EditText into category lists, loads
 * product pages from DataManager, and keeps a local selection (chooseSession) whose per-product
 * totals are written into every list shown. Product data is fetched on the io scheduler, merged
 * with getMapChooseSession, and delivered to the view on the main thread. Subscriptions live in
 * mDisposables and mCategoriesDisposable, which detachView releases. editSearch must be assigned
 * before loadCategories runs, because it is a lateinit property.
 */
package vn.lordarel.cashiers.ui.search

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
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class SearchPresenter @Inject constructor(
        private val mDataManager: DataManager,
        @ApplicationContext private val mContext: Context
) : SearchContract.Presenter() {

    /**
     * Set by detachView and cleared by attachView. While it is true, loadProducts returns at once
     * and starts no request.
     */
    private var isDetachView: Boolean = false
    /**
     * Holds the product load and item state subscriptions. clear() disposes them but leaves the
     * container usable, so later loads can still add to it.
     */
    private val mDisposables by lazy { CompositeDisposable() }
    /**
     * Receives the Unit values pushed by loadDelayDataDebounce and feeds the debounced pipeline
     * built in attachView.
     */
    private val mPublishSubject: PublishSubject<Unit> by lazy { PublishSubject.create<Unit>() }
    /**
     * Selected rows. A split product has one row per added unit, all sharing its id, and a
     * non-split product has a single row. New rows go in at index 0, so the newest come first.
     */
    var chooseSession: MutableList<Product> = mutableListOf()
    lateinit var editSearch: EditText
    lateinit var searchView: SearchView
    var isZinClick: Boolean = true
    /**
     * Kept apart from mDisposables, so replacing the category subscription never disposes running
     * product loads.
     */
    private var mCategoriesDisposable: Disposable? = null


    override fun attachView(view: SearchContract.View) {
        super.attachView(view)
        isDetachView = false
        // A value reaches onNext only after 300 ms pass with no newer value. Here it is only
        // logged.
        mPublishSubject.debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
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


    /**
     *
     * Hàm liên quan tới việc load category theo từ khóa nhập vào
     */
    override fun loadCategories() {
        // Disposes the previous subscription first, so repeated calls leave one listener on the
        // same EditText.
        mCategoriesDisposable?.dispose()
        // Text is debounced by 100 ms and repeats are dropped. switchMap lets a newer keyword
        // replace the previous inner stream. Typing "ca" yields a single placeholder Categorie
        // with id 0, keyword "ca" and the search label, while an empty box yields the full
        // category list.
        mCategoriesDisposable = RxSearchObservable
                .fromEditText(editSearch)
                .debounce(100, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMap { keyword ->
                    if (keyword.isEmpty()) {
                        // fromArray of one list emits that whole list as a single item.
                        Observable.fromArray(mDataManager.getFullCategory())
                    } else {
                        // show fake category
                        Observable
                                .fromArray(
                                        mutableListOf(
                                                Categorie(
                                                        id = 0,
                                                        keyword = keyword,
                                                        name = mContext.getString(R.string.tim_kiem)
                                                )
                                        )
                                )
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = { listCategories ->
                            Timber.e("loadCategories: onNext")
                            view.showCategories(listCategories.toMutableList())
                        },
                        onError = { error ->
                            Timber.e("loadCategories: onError $error")
                        },
                        onComplete = {
                            Timber.e("loadCategories: onComplete")
                        }
                )
    }

    override fun loadProducts(page: SearchPageFragment, categoriesId: Int, keySearch: String, offset: Int, tableId: Int, tableType: String) {
        // tableId and tableType do not take part in the request built below.
        if (isDetachView) return
        val isSearch = keySearch.isNotEmpty()
        view.updateUISearchAction(isSearch)
        // A keyword search disposes every pending load, so older results are not delivered
        // afterwards. Category and paging loads leave earlier loads running.
        if (isSearch)
            mDisposables.clear()

        // Only the very first unfiltered request (category 0, no keyword, offset 0) uses
        // getFirstPageProduct. Each product is copied, so the merge step changes the copies, not
        // the source objects.
        val props = if (categoriesId == 0 && keySearch.isEmpty() && offset == 0) {
            // neu la request lan dau tien, co the fake data ra truoc
            Observable.fromArray(mDataManager.getFirstPageProduct())
                    .map { it.map { it.copy() }.toMutableList() }
        } else {
            // take(1) keeps only the first emitted page, so this stream completes after it.
            mDataManager.getProduct(categoriesId, keySearch, offset).take(1)
        }
        // The merge writes session quantities into the fetched products in place.
        // distinctUntilChanged then drops a list equal to the one just emitted.
        val disposable: Disposable = props
                .map { dataSearch -> mergeStateItemWhenSearchSearch(getMapChooseSession(), dataSearch.toMutableList()) }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = { listProduct ->
                            Timber.e("loadProducts onNext")
                            val isEmptyProduct: Boolean = listProduct.isEmpty()
                            if (isEmptyProduct) {
                                // offset <= 0 marks the first page. An empty result at offset 20,
                                // for example, is reported as the end of paging rather than "no
                                // results".
                                view.showProductsEmpty(page, offset <= 0)
                            } else {
                                view.showProducts(page, listProduct)
                            }
                            view.updateUISearchResult(page, isEmptyProduct, offset <= 0)
                            // cập nhật số lượng và tiền tạm tính ở menu
                            view.updateMenuTotalCountInSessionSearch()
                        },
                        onError = { error ->
                            error.printStackTrace()
                            Timber.e("loadProducts onError: ${Unit}")
                        },
                        onComplete = {
                            Timber.e("loadProducts onComplete")
                        }
                )



        // Stored so that detachView or the next keyword search can dispose it.
        mDisposables.add(disposable)
    }


    override fun loadProductsByCategoriesId(page: SearchPageFragment, categoriesId: Int, offset: Int, tableId: Int, tableType: String) {
        // Uses an empty keyword, so with category 0 and offset 0 the cached first page is used.
        loadProducts(page, categoriesId, "", offset, tableId, tableType)
    }

    override fun loadProductsByKeyword(page: SearchPageFragment, keySearch: String, offset: Int, tableId: Int, tableType: String) {
        // Category 0 plus a non-empty keyword always goes to DataManager.getProduct.
        loadProducts(page, 0, keySearch, offset, tableId, tableType)
    }

    /**
     * Works on a toList copy of products. Every element is cast to Product, so any other element
     * type ends in onError. Quantities are written into the list's own objects, and the emitted
     * values only signal that the view should refresh.
     */
    override fun updateStateChooseItemProduct(page: SearchPageFragment, products: MutableList<Any?>, sessionProducts: Map<Int, ServeEntities>) {
        mDisposables.add(
                Observable
                        .fromArray(products.toList())
                        .flatMap { return@flatMap Observable.fromIterable(it) }
                        .map { it as Product }
                        .filter { sessionProducts[it.id] != null }
                        .map {
                            sessionProducts[it.id]?.let { product ->
                                it.quantity = product.quantity
                                // isChoose is true only when the session quantity is positive.
                                it.isChoose = product.quantity > 0
                            }
                        }
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                                onSuccess = { update ->
                                    Timber.e("onSuccess")
                                    view.updateStateItemInList(page)
                                },
                                onError = { error ->
                                    error.printStackTrace()
                                    Timber.e("onError: ${Unit}")
                                }
                        )
        )
    }

    /**
     * Mutates the given products in place and returns the same list instance. Products with no
     * entry in sessionProducts are left unchanged.
     */
    override fun mergeStateItemWhenSearchSearch(sessionProducts: Map<Int, Product>, dataSearch: MutableList<Product>): MutableList<Product> {
        val list =dataSearch
        list.forEach {
            sessionProducts[it.id]?.let { sessionItem ->
                it.quantity = sessionItem.quantity
                it.isChoose = sessionItem.quantity > 0
            }
        }
        return list
    }

    override fun updateStateItemWhenSwipePager(page: SearchPageFragment, products: MutableList<Any?>) {
        // Unlike updateStateChooseItemProduct, this skips elements that are not Products and reads
        // the aggregated session map. Only quantity is updated here, not isChoose.
        val disposables = Observable.fromArray(products.toList())
                .flatMapIterable { it }
                .filter { (it is Product) }
                .map { it as Product }
                .filter {
                    (getMapChooseSession()[it.id]) != null
                }
                .map {
                    getMapChooseSession()[it.id]?.let { product ->
                        it.quantity = product.quantity
                    }
                }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onSuccess = { update ->
                            Timber.e("onSuccess")
                            view.updateStateItemInList(page)
                        },
                        onError = { error ->
                            error.printStackTrace()
                            Timber.e("onError: ${Unit}")
                        }
                )
        mDisposables.add(disposables)
    }


    override fun detachView() {
        super.detachView()
        isDetachView = true
        // Disposes pending loads after the flag is set, so no further view calls are made from
        // them.
        mDisposables.clear()
        mCategoriesDisposable?.dispose()
    }


    override fun loadDelayDataDebounce(action: () -> Unit) {
        // action runs at once on the caller's thread. Only its Unit result enters the subject, so
        // the debounce delays just the log.
        mPublishSubject.onNext(action())
    }

    /**
     * The timer emits once and then completes, and action runs on the main thread after 300 ms.
     * The subscription is not added to mDisposables, so detachView does not cancel it.
     */
    override fun loadDelayData(action: () -> Unit) {
        Observable
                .timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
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
     * Groups rows by safeId and gives each group net quantity = sum of quantity (null counts as 0)
     * minus sum of processed, with processed reset to 0. For example, rows of one id with quantity
     * 1 and 2 and processed 0.5 and 0 give quantity 2.5. The first row of each group supplies the
     * other fields.
     */
    override fun getMapChooseSession(): HashMap<Int, Product> {
        return chooseSession
                .groupBy {
                    it.safeId
                }.map { value ->
                    val sumPut = value.value.map {
                        return@map it.quantity ?: 0.0
                    }.sum()

                    val sumIgnore = value.value.map {
                        return@map it.processed
                    }.sum()

                    return@map value.value.first().copy(quantity = (sumPut -  sumIgnore), processed = 0.0)
                }
                .associateBy { it.safeId } as HashMap<Int, Product>
    }

    // Thuật toán chính xử lý chọn mặt hàng
    override fun handlerChangeData(product: Product) {
        if (product.quantity > 0) {
            if (product.isSplit) {
                // Compares against the net session total for this product. For example, a split
                // product at total 2 raised to 5 gives diff 3, so three rows are added, and
                // lowered to 1 it gives diff -1.
                val diff = product.quantity - (getMapChooseSession()[product.id]?.quantity ?: 0.0)
                if (diff != 0.0) {
                    // A raised timer item is added one row at a time, whatever the quantity
                    // difference is; a lowered one has the difference taken off its rows.
                    addNewProductSplit(product, if (product.isTimer && diff > 0) 1.0 else diff)
                }
            } else {
                // A non-split product keeps one row, and its quantity is overwritten.
                addNewProductNotSplit(product)
            }
        } else {
            // A quantity of zero or less removes the product's unprocessed amount.
            deleteProductInChooseSession(product)
        }

        // The menu totals are refreshed after every change, whichever branch ran.
        view.updateMenuTotalCountInSessionSearch()
    }


    override fun deleteProductInChooseSession(product: Product) {
        if (product.quantity <= 0) {
            // Matching rows fall back to their processed quantity. Then every row at zero or less
            // is dropped, so a row with processed 1 stays with quantity 1, while one with
            // processed 0 is removed.
            chooseSession = chooseSession
                    .asSequence()
                    .map {
                        if (it.id == product.id) {
                            it.quantity = it.processed
                        }
                        return@map it
                    }
                    .filter { it.quantity > 0 }
                    .toMutableList()
        }
    }

    override fun addNewProductNotSplit(product: Product) {
        run {
            if (!product.isSplit) {
                // Ends at the last matching row, although a non-split product normally has only
                // one.
                var atIndex = -1
                this@SearchPresenter.chooseSession.forEachIndexed { index, atom ->
                    if (atom.id == product.id) {
                        atIndex = index
                    }
                }
                if (atIndex >= 0) {
                    // The already processed part is kept and the new quantity is added. For
                    // example, processed 2 with a new quantity of 3 gives 5.
                    chooseSession[atIndex].quantity = chooseSession[atIndex].processed + product.quantity
                } else {
                    // The product object itself is stored, not a copy.
                    chooseSession.add(0, product)
                }
            }
        }
    }

    override fun addNewProductSplit(product: Product, diff: Double) {
        run {
            if (product.isSplit) {
                // Adds diff.toInt() rows, so 2.5 adds 2. Each row gets quantityWhenChooseProduct
                // rather than the product's total.
                if (diff > 0) {
                    (0 until diff.toInt()).forEach {
                        chooseSession.add(0, product.copy(quantity = product.quantityWhenChooseProduct))
                    }
                } else {
                    // The sequence is consumed in list order by toMutableList, so the reduction
                    // takes from the newest rows first. For example, rows [2, 1] with diff -2.5
                    // become [0, 0.5], and the zero row is then filtered out.
                    var diffValue: Double = diff
                    this.chooseSession = this.chooseSession
                            .asSequence()
                            .map {
                                if (diffValue < 0 && product.id == it.id) {
                                    diffValue += it.quantity
                                    if (diffValue > 0) {
                                        it.quantity = diffValue
                                        diffValue = 0.0
                                    } else {
                                        it.quantity = 0.0
                                    }
                                }
                                return@map it
                            }
                            .filter { it.quantity != 0.0 }
                            .toMutableList()
                }
            }
        }
    }


}

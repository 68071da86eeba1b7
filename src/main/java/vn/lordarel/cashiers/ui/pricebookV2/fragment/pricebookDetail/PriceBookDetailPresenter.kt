/*
 * Runs the price book detail screen. It pages price-book products into one growing
 * PriceBookProduct and passes each page to the view. It also sends add, delete, price-update and
 * by-category requests and asks the view to refilter after each one succeeds. Network work is
 * subscribed on the io scheduler and results are observed on the main thread. Most subscriptions
 * go into one CompositeDisposable, which detachView clears. Attaching a view also starts a
 * category load, whose result is kept in listCategory.
 */
package vn.lordarel.cashiers.ui.pricebookV2.fragment.pricebookDetail

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.CategoryPriceBook
import vn.lordarel.cashiers.data.model.FlattenCategory
import vn.lordarel.cashiers.data.model.PriceBookProduct
import vn.lordarel.cashiers.data.model.PriceBookProductResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.TreeView
import vn.lordarel.cashiers.data.model.UpdateProductOfPriceBook
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class PriceBookDetailPresenter @Inject constructor(private val mDataManager: DataManager) :
    PriceBookDetailContact.Presenter() {

    /**
     * Created on first use. detachView calls clear() rather than dispose(), so the same container
     * still accepts new subscriptions after a later attachView.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Holds every page loaded so far. Its results size is the offset for the next page request,
     * and its count is the total passed to the view.
     */
    var mProductOfPriceList: PriceBookProduct = PriceBookProduct()
    var listProductUpdate: HashMap<Int, PriceBookProductResult> = hashMapOf()

    /**
     * The request offset comes from mProductOfPriceList.results.size, not from the offset
     * argument. For example, after a first page of 20 rows, the next call asks for offset 20.
     */
    override fun loadListProduct(offset: Int, isFirst: Boolean, priceListId: Int) {
        view.displayProgress(isFirst)

        // A fresh object has no results, so a first load requests from offset 0 and drops
        // previously accumulated rows.
        if (isFirst) {
            mProductOfPriceList = PriceBookProduct()
        }

        mDisposables.add(
            Observable.just(priceListId)
                .flatMap {
                    // This runs when the stream is subscribed on the io thread, so the size it
                    // reads is the one current at that moment.
                    mDataManager.getListProductOfPriceListGroup(
                        mProductOfPriceList.results.size,
                        it,
                        true,
                    )
                }
                .map {
                    // A zero count means nothing is held yet, so the first response becomes the
                    // accumulator. Later pages are appended to it.
                    if (mProductOfPriceList.count == 0) {
                        mProductOfPriceList = it
                    } else {
                        mProductOfPriceList.results.addAll(it.results)
                    }
                    // Only the newly fetched page is emitted, so onNextLoad gets that page
                    // together with the accumulated total count.
                    it.results
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("loadAllProduct onError: " + it)
                    view.displayProgress(false)
                    view.displayRefreshing(false)
                    view.parent.showToast(
                        it.getMessageError(view.parent), isErr = true,
                        1
                    )
                }, onComplete = {
                    Timber.e("loadAllProduct onComplete")
                }, onNext = {
                    onNextLoad(it, mProductOfPriceList.count, isFirst = isFirst)
                    if (isFirst) {
                        // The full progress display is hidden only for a first load, but the
                        // pull-to-refresh indicator is cleared after every page.
                        view.displayProgress(false)
                    }
                    view.displayRefreshing(false)

                    Timber.e("loadAllProduct onNext")
                })
        )
    }



    /**
     * Replays the already accumulated list without a network call. The view gets every cached row
     * at once, and on completion onCompleteLoad also notifies the parent.
     */
    override fun reloadListProduct(offset: Int, isFirst: Boolean) {
        mDisposables.add(
            Observable.just(mProductOfPriceList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("reloadListProduct onError: " + it)
                }, onComplete = {
                    view.displayProgress(false)
                    Timber.e("reloadListProduct onComplete")
                    onCompleteLoad()
                }, onNext = {
                    Timber.e("reloadListProduct onNext")
                    onNextLoad(it.results, it.count, isFirst = isFirst)

                })
        )
    }

    /**
     * This subscription is not added to mDisposables, so detachView does not cancel it.
     */
    override fun deletePriceBookDetailId(priceBookProductResult: PriceBookProductResult) {

        mDataManager.deletePricebookId(priceBookProductResult.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.e("DeletePricebookDetail onError " + it)
                val messageError = it.message
                if (messageError.isNullOrEmpty() || !messageError.contains("400")) {
                    view.showUpdateData(false, false)
                } else {
                    view.showUpdateData(false, true)
                }
            }, onComplete = {

                Timber.e("DeletePricebookDetail onComplete " + priceBookProductResult)
                view.filterWhenReload()
            })

    }

    /**
     * On success the view is asked to refilter first and is then told the update succeeded.
     */
    override fun updatePriceOfProduct(updateProductOfPriceBook: UpdateProductOfPriceBook) {
        mDisposables.add(
            mDataManager.updateProductOfPriceBook(updateProductOfPriceBook)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    Timber.e("UpdateProductOfPriceBook onError " + it)
                    val messageError = it.message
                    if (messageError.isNullOrEmpty() || !messageError.contains("400")) {
                        view.showUpdateData(false, false)
                    } else {
                        view.showUpdateData(false, true)
                    }
                }, onComplete = {
                    view.filterWhenReload()
                    Timber.e("UpdateProductOfPriceBook onComplete")
                    view.showUpdateData(true, true)
                })
        )
    }

    /**
     * Applies the adds and then the removals, one blocking call after another on the io thread. If
     * one call fails, the rest are skipped and onError fires, but the changes already made stay in
     * place. The action runs only when every call succeeds.
     */
    override fun insertAndRemoveAfterSearch(
        treeView: TreeView,
        listAdd: List<PriceBookProductResult>,
        listRemove: List<PriceBookProductResult>, action: () -> Unit,
    ) {
        mDisposables.add(
            Observable.just(treeView.id).map {
                // Each product is added with treeView.id as the price book id and zero for the
                // numeric fields, the same shape addProductPriceBook uses.
                listAdd.forEach { priceBookProductResult ->
                    val updateProductOfPriceBook = UpdateProductOfPriceBook(
                        0.0,
                        0, it, 0.0,
                        priceBookProductResult.productId
                    )
                    mDataManager.addProductOfPriceBook(updateProductOfPriceBook
                    ).blockingAwait()
                }

                listRemove.forEach {
                    // blockingAwait rethrows a failed delete, which ends the map and sends the
                    // error to onError.
                    mDataManager.deletePricebookId(it.id).blockingAwait()
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    Timber.e("UpdateProductOfPriceBook onError " + it)
                    val messageError = it.message
                    if (messageError.isNullOrEmpty() || !messageError.contains("400")) {
                        view.showUpdateData(false, false)
                    } else {
                        view.showUpdateData(false, true)
                    }
                }, onComplete = {
                    view.filterWhenReload()
                    Timber.e("UpdateProductOfPriceBook onComplete ")
                    view.showUpdateData(true, true)
                    action()
                }, onNext = {
                    Timber.e("UpdateProductOfPriceBook onNext ")

                })
        )

    }

    /**
     * Errors are only logged, so the action callback is never invoked for a failed search.
     */
    override fun searchProduct(keySearch: String, offset: Int, action: (List<Product>) -> Unit) {
        mDisposables.add(
            mDataManager.getProduct(0, keySearch, offset)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("searchProduct onNext " + it.message)
                }, onComplete = {
                    Timber.e("searchProduct onComplete")
                }, onNext = {
                    Timber.e("searchProduct onNext")
                    action(it)
                })
        )
    }

    /**
     * Uses product.safeId as the product id. On failure the view shows a toast, and on success it
     * refilters.
     */
    override fun addProductPriceBook(treeView: TreeView, product: Product) {
        val productOfPriceBook =
            UpdateProductOfPriceBook(0.0, 0, treeView.id, 0.0, product.safeId)
        mDisposables.add(
            mDataManager.addProductOfPriceBook(productOfPriceBook).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("addProductPriceBook onError " + it)
                    view.parent.showToast(
                        it.getMessageError(view.parent), isErr = true,
                        1
                    )
                }, onComplete = {
                    Timber.e("addProductPriceBook onComplete")
                    view.filterWhenReload()
                })
        )
    }

    /**
     * Empty until getCategoryFilter emits, which happens asynchronously after attachView.
     */
    var listCategory: List<FlattenCategory> = listOf()

    /**
     * The category load has to start after super.attachView, because its map step reads
     * view.parent to get the label for the "all" entry.
     */
    override fun attachView(view: PriceBookDetailContact.View) {
        super.attachView(view)
        getCategoryFilter()
    }

    private fun getCategoryFilter() {
        mDisposables.add(
            mDataManager.getFlattenCategory()
                .map {
                    // Puts an id-0 entry in front of the fetched categories.
                    // addProductPriceBookByCateGory later maps that id to -1.
                    val list =
                        mutableListOf(
                            FlattenCategory(
                                0,
                                text = view.parent.getString(R.string.tat_ca)
                            ),
                        )
                    list.addAll(it)
                    return@map list
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("getCategoryFilter onError " + it.message)
                }, onComplete = {
                    Timber.e("getCategoryFilter onComplete")
                }, onNext = {
                    Timber.e("getCategoryFilter onNext $it")
                    listCategory = it.toList()
                })
        )
    }

    /**
     * Sends one request that pairs the category with the price book treeView.id. On failure a
     * toast is shown, and on success the view refilters.
     */
    override fun addProductPriceBookByCateGory(treeView: TreeView, flattenCategory: FlattenCategory) {
        // Id 0 is the "all" entry, which is sent as -1
        val body =
            CategoryPriceBook(if (flattenCategory.id == 0)-1 else flattenCategory.id, treeView.id)
        mDisposables.add(
            mDataManager.postCategoryPriceBook(body)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(onError = {
                    Timber.e("addProductPriceBookByCateGory onError " + it.message)
                    view.parent.showToast(
                        it.getMessageError(view.parent), isErr = true,
                        1
                    )
                }, onComplete = {
                    Timber.e("addProductPriceBookByCateGory onComplete")
                    view.filterWhenReload()
                })
        )
    }

    /**
     * emptyPage describes only the list passed in. That is the new page when called from
     * loadListProduct, but the whole cached list when called from reloadListProduct.
     */
    private fun onNextLoad(
        list: List<PriceBookProductResult>,
        count: Int,
        isFirst: Boolean,
    ) {
        val emptyPage = list.isEmpty()

        view.showProductView(list, count, isFirst)
        view.updateUiByResult(emptyPage, isFirst)

    }

    /**
     * Called only when reloadListProduct completes. It clears both loading indicators before
     * asking the parent to update its search-product state.
     */
    private fun onCompleteLoad() {
        view.displayProgress(false)
        view.displayRefreshing(false)
        view.parent.updateCurrentStateInListSearchProduct()
    }

    /**
     * Subscriptions are cleared before the view is detached, so no pending callback reaches the
     * view afterwards.
     */
    override fun detachView() {
        mDisposables.clear()
        super.detachView()
    }

    override fun saveListAfterChange(
        price: Double,
        priceLargeUnit: Double,
        priceBookProductResult: PriceBookProductResult,
    ) {
    }
}

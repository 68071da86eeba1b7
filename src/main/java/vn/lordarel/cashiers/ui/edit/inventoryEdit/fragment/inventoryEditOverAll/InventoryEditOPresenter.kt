/*
 * Presenter for the overall inventory-count edit screen. It keeps a working list of count lines,
 * which it fills from a saved inventory's details, a single product, a whole category or a map of
 * product ids to counts, and then posts it to the server as an inventory count. Each loader runs a
 * DataManager call on the io scheduler, delivers results to the view on the main thread, and
 * either replaces or appends to listInventoryDetailResult. The view edits that list by row
 * position through the two item-change methods, and postOnServer sends whatever it holds at that
 * moment. Every subscription goes into one CompositeDisposable, which detachView clears.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.fragment.inventoryEditOverAll

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.InsertOrUpdateInventory
import vn.lordarel.cashiers.data.model.InventoryCount
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class InventoryEditOPresenter @Inject
constructor(private val mDatamanager: DataManager) :
    InventoryEditOContract.Presenter() {

    // Created lazily. clear() cancels running work but leaves the container usable, so
    // subscriptions made after the view attaches again still work.
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    // Working list of count lines. Its index order must match the rows on screen, because the
    // item-change methods index into it by position. loadInventoryDetail and
    // loadRepeatInventoryDetail replace it; both addInventoryDetail overloads append to it.
    var listInventoryDetailResult: MutableList<InventoryDetailResult> = ArrayList()
    // postOnServer reads its id, code and adjustmentDate, so loadInventoryDetail must set it first
    // for the save to target an existing inventory.
    var inventoryResult = InventoryResult()

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun getCurrentTimeDynamic() {
        // timer emits once after one second and completes, and repeat resubscribes to it. The
        // result is a tick every second until detachView clears it. While the parent has no chosen
        // date (year 0), each tick blanks the date field.
        mDisposables.add(Observable.timer(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .repeat()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (view.presenterParent.timeDateModifier.year == 0) {
                    view.showAdjustmentDate("")
                }
            })
    }

    override fun loadInventoryDetail(inventoryResult: InventoryResult) {

        // Ids of zero or below load nothing and leave the previous inventoryResult in place.
        if (inventoryResult.id <= 0) return

        this.inventoryResult = inventoryResult

        view.displayProgress(true)
        val observable = mDatamanager.getListDetailInventory(inventoryResult.id, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        mDisposables.add(
            observable.subscribeBy(
                onError = {
                    Timber.d("getListDetailInventory onError: " + it)
                    onCompleteLoad()
                    view.showUpdateData(false, false)
                },
                onComplete = {
                    Timber.d("getListDetailInventory onComplete")
                    onCompleteLoad()
                },
                onNext = {
                    // The first result is dropped before the list is shown
                    if(it != null && it.results.size > 0) {
                        // The response list is changed in place and then kept as the working list,
                        // so the view and the presenter hold the same list object.
                        it.results.removeAt(0)
                        onNextLoad(it.results)
                        listInventoryDetailResult = it.results
                    }
                }
            ))
    }

    override fun reloadInventoryDetail() {
        // Shows the cached list again without a request. just emits it once and then completes,
        // which hides the progress indicator.
        val observable = Observable.just(listInventoryDetailResult)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        mDisposables.add(
            observable.subscribeBy(
                onError = {
                    onCompleteLoad()
                },
                onComplete = {
                    onCompleteLoad()
                },
                onNext = {
                    onNextLoad(it)
                }
            ))
    }


    // Fetches the product's current on-hand, builds a line with actualCount 0.0 and appends it to
    // both the list and the view.
    override fun addInventoryDetail(product: Product) {
        view.displayProgress(true)
        // A null id throws here, before any request is made.
        val productId = product.id!!
        val observable = mDatamanager.getCurrentOnHand(productId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .map {
                mapToInventoryDetailResult(product, it)
            }
            .filter { inventoryDetailResult ->
                // Products already in the list are not filtered out here
                for (i in listInventoryDetailResult) {
                    i.productId
                    inventoryDetailResult.productId
                }
                return@filter true
            }

        // On failure, the parent deletes the item with this product id, the spinner is hidden and
        // a failed update is shown.
        mDisposables.add(observable.subscribeBy(
            onError = { e ->
                Timber.e("getCurrentOnHand onError: $e")
                val productId = product.id!!
                view.presenterParent.deleteItem(productId)
                view.displayProgress(false)
                view.showUpdateData(false, false)
            },
            onComplete = {
                view.displayProgress(false)
                Timber.e("getCurrentOnHand onComplete")
            },
            onNext = {
                listInventoryDetailResult.add(it)
                view.addInventoryDetail(listOf(it))
                view.updateUiByResult(false)
                val displayProgress = false
                view.displayProgress(displayProgress)
            }))
    }


    // Rebuilds the list from a map of product id to counted quantity. Each key is looked up with
    // getProduct and the first product is taken. Its on-hand is fetched with a blocking call on
    // the io thread, and the map value becomes the line's actualCount.
    override fun loadRepeatInventoryDetail(list: HashMap<Int, Double>) {
        val listInventoryDetailResultEmpty: MutableList<InventoryDetailResult> = ArrayList()
        val displayProgress: Boolean = false
        view.displayProgress(displayProgress)
        val observable = Observable.just(list)
            .subscribeOn(Schedulers.io())
            .flatMapIterable { it.keys }
            .flatMap { mDatamanager.getProduct(it) }
            .map { it.get(0) }
            .map { product ->
                val currentO = mDatamanager.getCurrentOnHand(product.safeId).blockingFirst()
                mapToInventoryDetailResult(product, currentO)
            }
            .map {
                // Example: the map {5 to 3.0} yields a line for product 5 with actualCount 3.0.
                // The 0.0 fallback applies only when the line's productId is not a key.
                it.actualCount = list[it.productId] ?: 0.0
                it
            }
            .observeOn(AndroidSchedulers.mainThread())

        // Each item goes into a fresh list that replaces the working list, so earlier rows are
        // dropped. The view is rebuilt after every item and once more on completion.
        mDisposables.add(observable.subscribeBy(
            onError = { e ->
                Timber.e("loadRepeatInventoryDetail onError $e")
            },
            onComplete = {
                listInventoryDetailResult = listInventoryDetailResultEmpty
                view.reNewFragment(listInventoryDetailResult)
                Timber.e("loadRepeatInventoryDetail Complete")
            },
            onNext = {
                listInventoryDetailResultEmpty.add(it)
                listInventoryDetailResult = listInventoryDetailResultEmpty
                view.addInventoryDetail(listOf(it))
                view.reNewFragment(listInventoryDetailResult)
                Timber.e("loadRepeatInventoryDetail onNext")
            }))
    }

    override fun addInventoryDetail(categorie: Categorie) {
        // An id of -1 adds nothing and never shows the progress indicator.
        if (categorie.id == -1) {
            return
        }

        view.displayProgress(true)

        // Splits the category's lines into single items. It drops products already in the list and
        // those with productType 2 or 3, then gathers the rest with toList into a Single, so the
        // view receives one batch. Example: products 1, 2 and 3, where 2 is already listed and 3
        // has type 2, add only product 1, with actualCount 1.0.
        val observable = mDatamanager.getInventoryResultDetailByCategory(categorie.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .flatMap { Observable.fromIterable(it) }
            .filter { inventoryDetailResult ->
                for (i in listInventoryDetailResult) {
                    if (i.productId == inventoryDetailResult.productId) {
                        return@filter false
                    }
                }
                return@filter true
            }
            .filter { it.productType != 2 }
            .filter { it.productType != 3 }
            .map { it.mapToInventoryDetailResult() }
            .toList()
            .map {
                it.forEach {
                    it.actualCount = 1.0
                }
                return@map it
            }

        mDisposables.add(observable.subscribeBy(
            onError = { e ->
                val displayProgress = false
                view.displayProgress(displayProgress)
                view.showUpdateData(false, false)
                Timber.e("getInventoryResultDetailByCategory onError $e")
            },
            onSuccess = {
                listInventoryDetailResult.addAll(it)
                view.addInventoryDetail(it)
                view.updateUiByResult(false)
                val displayProgress = false
                view.displayProgress(displayProgress)
                Timber.e("getInventoryResultDetailByCategory onSuccess $it")
            }))
    }

    // actualCount starts at 0.0. The conversion value comes from the product, while cost, on-hand
    // and productId come from the on-hand record.
    private fun mapToInventoryDetailResult(product: Product, currentOnHand: CurrentOnHand): InventoryDetailResult {
        return InventoryDetailResult(
            0.0,
            product.conversionValue,
            currentOnHand.cost,
            0,
            0,
            false,
            currentOnHand.onHand,
            product,
            currentOnHand.productId
        )
    }

    // Saves the working list as an inventory count carrying the given status and description, with
    // a process dialog shown while the request runs.
    override fun postOnServer(status: Int, description: String) {


        view.parent.showProcessDialog(true)
        val timeDateModifier = view.presenterParent.timeDateModifier
        // Date precedence: the parent's chosen date if its year is nonzero, else the inventory's
        // existing adjustmentDate, else an empty string.
        val adjustmentDate = if (timeDateModifier.year != 0) {
            timeDateModifier.timeGMT
        } else if(!inventoryResult.adjustmentDate.isNullOrBlank()){
            inventoryResult.adjustmentDate
        } else {
            ""
        }

        // 0 is sent as the id when there is no saved inventory.
        val id: Int = if (inventoryResult.id > 0) inventoryResult.id else 0
        val inventoryCount = InventoryCount(
            id, listInventoryDetailResult,
            false,
            status,
            description,
            if (!inventoryResult.code.isNullOrBlank()) inventoryResult.code else "",
            mDatamanager.getPartitionKey(),
            adjustmentDate
        )
        val insertOrUpdateInventory = InsertOrUpdateInventory(inventoryCount)
        val complete = mDatamanager.insertOrUpdateInventory(insertOrUpdateInventory)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        mDisposables.add(
            complete.subscribeBy(
                onError = {
                    Timber.e("postOnServer onError $it")
                    view.parent.showProcessDialog(false)
                    val strError = it.message
                    when {
                        // An error message containing "400" calls showUpdateData(false, true). Any
                        // other message, or a null or empty one, calls showUpdateData(false,
                        // false).
                        !strError.isNullOrEmpty() -> when {
                            strError.contains("400") -> view.showUpdateData(false, true)
                            else -> view.showUpdateData(false, false)
                        }
                        else -> view.showUpdateData(false, false)
                    }
                },
                onComplete = {
                    Timber.e("postOnServer onComlete")
                    view.presenterParent.isUpdate = true
                    view.presenterParent.inventoryResult.adjustmentDate = adjustmentDate
                    view.parent.showProcessDialog(false)
                    view.showUpdateData(true, true)
                }
            ))
    }

    // Fills the parent's id map first, then shows the rows, then passes whether the list is empty
    // so the view can switch to its empty state.
    private fun onNextLoad(it: List<InventoryDetailResult>) {
        val isEmpty = it.isEmpty()
        setListProductId(it)
        view.showInventoryDetail(it)
        view.updateUiByResult(isEmpty)
    }

    private fun onCompleteLoad() {
        val displayProgress = false
        view.displayProgress(displayProgress)
    }

    // Clears the parent's listProductID map and refills it with productId to product.quantity. If
    // two lines share an id, the later one wins.
    private fun setListProductId(it: List<InventoryDetailResult>) {
        view.presenterParent.listProductID.clear()
        it.forEach {
            view.presenterParent.listProductID.put(it.productId, it.product.quantity)
        }
    }

    // position must be a valid index into the working list; otherwise the list access throws.
    override fun actualCountItemChange(position: Int, value: Double) {
        listInventoryDetailResult[position].actualCount = value
    }

    // Same position rule as actualCountItemChange; the new cost is written straight into the
    // shared line.
    override fun costItemChange(position: Int, value: Double) {
        listInventoryDetailResult[position].cost = value
    }


}

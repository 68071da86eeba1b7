/*
 * Drives the screen for editing a stock order: it loads an order's detail rows, adds products one
 * at a time, by category or from a product-to-quantity map, records quantity and price edits, and
 * sends the result to the server. The mutable list listOrderStockDetailResult is the shared
 * working state: each load or add path writes to it before or while updating the view, the edit
 * callbacks change its rows by position, and postOnServer maps it into purchase order details.
 * Data calls are subscribed on the io scheduler and observed on the Android main thread. For an
 * existing order, loadOrderStockDetail must run first so orderStockResult carries the id, code,
 * branch and creator that postOnServer sends; otherwise the default OrderStockResult is used.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.OrderStockEditOverAll

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.InsertOrUpdateOrderStock
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.PurchaseOrderDetail
import vn.lordarel.cashiers.data.model.PurchaseOrderOrderStock
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@ConfigPersistent
class OrderStockEditOPresenter @Inject constructor(private val mDatamanager: DataManager) : OrderStockEditOContract.Presenter() {

    /**
     * Created on first use and holds the add, category, repeat-load, timer and post subscriptions;
     * the load and reload subscriptions are not added to it.
     */
    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * Rows in the order the view shows them, so the positions passed to actualCountItemChange and
     * costItemChange index straight into this list.
     */
    var listOrderStockDetailResult: MutableList<OrderStockListDetailResult> = mutableListOf()
    /**
     * Replaced by loadOrderStockDetail and read by postOnServer for id, code, branch, creator and
     * fallback document date.
     */
    var orderStockResult: OrderStockResult = OrderStockResult()

    override fun loadOrderStockDetail(orderStockResult: OrderStockResult) {
        // A non-positive id means there is nothing stored to fetch, so neither the progress
        // indicator nor the stored order changes.
        if (orderStockResult.id <= 0) return
        this.orderStockResult =orderStockResult
        view.displayProgress(true)
        mDatamanager.getDetailOrderStock(orderStockResult.id,100)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                        onError = {
                            Timber.d("getListDetailOrderStock onError: $it")
                            onCompleteLoad()
                            view.showUpdateData(false, false)
                        },
                        onComplete = {
                            onCompleteLoad()
                        },
                        onNext = {
                            it?.apply {
                                // If the server returns exactly one row, it is removed and the
                                // view gets an empty list, which updateUiByResult receives as
                                // true.
                                if (this.results.size > 0) {
                                    // the first result row is dropped before display
                                    this.results.removeAt(0)
                                    onNextLoad(this.results)
                                    // The working list becomes the same list object just shown, so
                                    // later edits and additions change the rows the view was
                                    // given.
                                    listOrderStockDetailResult = this.results
                                }
                            }
                        }
                )

    }


    private fun onNextLoad(list: MutableList<OrderStockListDetailResult>) {
        // The argument is non-null here, so this is only an emptiness check that is passed to
        // updateUiByResult.
        val isListNull = list.isNullOrEmpty()
        setListProductId(list)
        view.showOrderStockDetail(list)
        view.updateUiByResult(isListNull)
    }

    private fun onCompleteLoad() {
        view.displayProgress(false)
    }

    private fun setListProductId(list: MutableList<OrderStockListDetailResult>) {
        // The parent map is rebuilt from scratch on each load; if two rows share a productId, the
        // later row's quantity overwrites the earlier one.
        view.presenterParent.listProductID.clear()
        for (result in list) {
            view.presenterParent.listProductID[result.productId] = result.quantity
        }
    }

    override fun reloadOrderStockDetail() {
        // Re-sends the current working list to the view without a server call, for example after
        // the view is recreated.
        Observable.just(listOrderStockDetailResult)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                        onError = {
                            onCompleteLoad()
                        },
                        onComplete = {
                            onCompleteLoad()
                        },
                        onNext = {
                            onNextLoad(it)
                        }
                )
    }

    override fun addOrderStockDetail(product: Product) {
        view.displayProgress(false)
        // The product must have an id; a null id throws here before any request is made.
        val id = product.id!!
        mDisposables.add(mDatamanager.getCurrentOnHand(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .map {
                    // The stock response is cast to CurrentOnHand, so any other type ends in
                    // onError, which removes the product from the parent.
                    mapToOrderStockDetailResult(product, it as CurrentOnHand)
                }
                .filter { orderStockDetailResult ->
                    for (result in listOrderStockDetailResult) {
                        // A product already in the list is dropped silently: onNext is skipped and
                        // only onComplete runs, which hides the progress indicator.
                        if (result.productId == orderStockDetailResult.productId) {
                            //product was already added
                            return@filter false
                        }
                    }
                    true
                }
                .subscribeBy(
                        onError = {
                            Timber.e("getCurrentOnHand onError: $it")
                            view.presenterParent.deleteItem(product.id!!)
                            view.displayProgress(false)
                            view.showUpdateData(false, false)
                        },
                        onComplete = {
                            view.displayProgress(false)
                        },
                        onNext = {
                            listOrderStockDetailResult.add(it)
                            view.addOrderStockDetail(listOf(it))
                            view.updateUiByResult(false)
                        }
                )
        )
    }

    override fun loadRepeatOrderStockDetail(list: HashMap<Int, Double>) {
        // Gathers rows as they arrive; the working list is pointed at this collector, so a failure
        // part way through leaves the rows loaded before it.
        val ProductsAfterLoad : MutableList<OrderStockListDetailResult> = mutableListOf()
        view.displayProgress(false)
        mDisposables.add(Observable.just(list)
                .subscribeOn(Schedulers.io())
                .flatMapIterable { hashMap -> hashMap.keys }
                .flatMap { mDatamanager.getProduct(it) }
                .map { it[0] }
                .map {
                    // Waits on the calling thread for the first stock value of each product, one
                    // product at a time as products pass through this map.
                    val currentOnHand = mDatamanager.getCurrentOnHand(it.safeId).blockingFirst()
                    mapToOrderStockDetailResult(it, currentOnHand)
                }
                .map {
                    it.apply {
                        // Quantity comes from the caller's map for that product id, defaulting to
                        // 0.0; for example {12: 3.0} gives the product with id 12 a quantity of
                        // 3.0.
                        it.quantity = list[it.productId] ?: 0.0
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onError = {
                            Timber.e("loadRepeatOrderStockDetail onError $it")
                        },
                        onComplete = {
                            listOrderStockDetailResult = ProductsAfterLoad
                            view.reNewFragment(listOrderStockDetailResult)
                            Timber.e("loadRepeatOrderStockDetail Complete")
                        },
                        onNext = {
                            ProductsAfterLoad.add(it)
                            listOrderStockDetailResult = ProductsAfterLoad
                            view.reNewFragment(listOrderStockDetailResult)
                        }
                )
        )
    }

    /**
     * Combines catalog fields (conversion value, unit flag, quantity, price) with the product id
     * and cost from the stock lookup; the other positional fields are left at zero.
     */
    private fun mapToOrderStockDetailResult(product: Product, currentOnHand: CurrentOnHand): OrderStockListDetailResult {
        return OrderStockListDetailResult(
                product.conversionValue,
                0,
                product.isLargeUnit,
                0.0,
                currentOnHand.cost,
                product,
                currentOnHand.productId,
                0,
                product.quantity,
                product.price
        )
    }

    override fun addOrderStockDetail(categorie: Categorie) {
        // An id of -1 is passed over without any request or view change.
        if (categorie.id == -1) return
        view.displayProgress(true)
        mDisposables.add(mDatamanager.getOrderStockDetailResultByCategory(categorie.id)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .flatMap { Observable.fromIterable(it) }
                .filter { orderstockDetailGet ->
                    for (result in listOrderStockDetailResult) {
                        // Category items are matched by their id against existing rows' productId,
                        // so products already in the order are not added twice.
                        if (result.productId == orderstockDetailGet.id) {
                            return@filter false
                        }
                    }
                    true
                }
                .filter { it.productType != 2 }
                .filter { it.productType != 3 }
                .map { it.mapToOrderStockByCategories() }
                .toList()
                .map {
                    // Every row added from a category starts at quantity 1.0, whatever the mapping
                    // set.
                    for (result in it) {
                        result.apply {
                            quantity = 1.0
                        }
                    }
                    it
                }
                .subscribeBy(
                        onError = {
                            view.displayProgress(false)
                            view.showUpdateData(false, false)
                            Timber.e("addOrderStockDetail onError $it")
                        },
                        onSuccess = {
                            listOrderStockDetailResult.addAll(it)
                            view.addOrderStockDetail(it)
                            view.updateUiByResult(false)
                            view.displayProgress(false)
                            Timber.e("addOrderStockDetail onSuccess $it")
                        }
                )


        )
    }


    override fun getCurrentTimeDynamic() {
        mDisposables.add(Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .repeat()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                }
        )
    }

    /**
     * The position must be valid for the working list; an out-of-range index throws, and nothing
     * is saved until postOnServer.
     */
    override fun actualCountItemChange(position: Int, value: Double) {
        listOrderStockDetailResult[position].quantity = value
    }

    /**
     * Stores the edited cost in the row's price, which postOnServer multiplies by quantity for the
     * totals.
     */
    override fun costItemChange(position: Int, value: Double) {
        listOrderStockDetailResult[position].price = value
    }

    override fun postOnServer(status: Int, description: String) {
        view.parent.showProcessDialog(true)
        var createDate = ""
        val timeDateDocument = view.presenterParent.timeDateDocument
        // A date picked on the parent (non-zero year) wins; otherwise the loaded order's document
        // date is reused, or an empty string if it is blank.
        createDate = if(timeDateDocument.year != 0){
            timeDateDocument.timeGMT
        }else{
            if (orderStockResult.documentDate.isNullOrBlank()) {
                ""
            } else {
                orderStockResult.documentDate
            }
        }


        // Built from the working list at call time, so all earlier quantity and price edits are
        // included.
        val orderStockDetails = listOrderStockDetailResult.map { PurchaseOrderDetail.mapFromOrderStockDetailResult(it) }
        // A new order is sent with id 0.
        val orderId = if (orderStockResult.id > 0) orderStockResult.id else 0
        val orderStockCode = if (orderStockResult.code.isNullOrBlank()) "" else orderStockResult.code

        // total and totalPayment are the same sum of quantity times price; rows of 2 × 10.0 and 1
        // × 5.0 give 25.0 for both.
        val purchaseOrderOrderStock = PurchaseOrderOrderStock(
                branchId = orderStockResult.branchId,
                code = orderStockCode,
                soldById = orderStockResult.createdBy,
                description = description,
                createdDate = createDate,
                total = orderStockDetails.sumByDouble { it.quantity * it.price },
                id = orderId,
                method = status,
                purchaseOrderDetails = orderStockDetails.toMutableList(),
                totalPayment = orderStockDetails.sumByDouble { it.price * it.quantity }
        )

        val insertOrUpdateOrderStock = InsertOrUpdateOrderStock(false, purchaseOrderOrderStock)
        mDisposables.add(mDatamanager.insertOrUpdateOrderStock(insertOrUpdateOrderStock)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(
                        onError = {
                            Timber.e("postOnServer onError ${it.message}")
                            view.parent.showProcessDialog(false)
                            val message = it.message
                            if (!message.isNullOrEmpty() && message.contains("400")) {
                                view.showUpdateData(false, true)
                            } else {
                                view.showUpdateData(false, false)
                            }
                        },
                        onComplete = {
                            Timber.e("postOnServer onComlete")
                            view.presenterParent.isUpdate = true
                            view.presenterParent.orderStockResult.documentDate = createDate
                            view.parent.showProcessDialog(false)
                            view.showUpdateData(true, true)
                        }
                ))
    }
}

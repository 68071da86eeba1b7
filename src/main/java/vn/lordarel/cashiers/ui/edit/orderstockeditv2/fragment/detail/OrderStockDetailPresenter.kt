/*
 * Loads the rows of one stock order, pushes them and their totals to the view, searches suppliers
 * page by page, and sends the edited order back as one insert-or-update request.
 * getOrderStockDetail fills orderStockListDetail, and postOrderStock later builds its detail lines
 * from that same field, so the load must finish before a post. Otherwise the post carries the
 * default empty detail list. Every network method first asks the application whether it is online
 * and shows an internet-check message if not. Their subscriptions are kept in mDisposables until
 * detachView clears them.
 */
package vn.lordarel.cashiers.ui.edit.orderstockeditv2.fragment.detail

import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.Date

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.InsertOrUpdateOrderStock
import vn.lordarel.cashiers.data.model.OrderStockListDetail
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.PartnerPurchaseDetail
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.PurchaseOrderDetail
import vn.lordarel.cashiers.data.model.PurchaseOrderOrderStock
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashiers.data.model.SupplierResult
import vn.lordarel.cashiers.util.extension.convertToStringDateFormat
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

class OrderStockDetailPresenter @Inject constructor(
        private val mDataManager: DataManager, private val mPreferencesHelper: PreferencesHelper,
        @ApplicationContext private val mContext: Context
) : OrderStockDetailContract.Presenter() {
    /**
     * Created on first use; clear() in detachView disposes the pending requests but leaves the
     * container usable for later calls.
     */
    private val mDisposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * The row the server marks with an id of zero or below; its quantity is shown as the order's
     * total quantity.
     */
    var summaryItem: OrderStockListDetailResult = OrderStockListDetailResult()
    var orderStockListDetail: OrderStockListDetail = OrderStockListDetail()
    /**
     * Rebuilt on each load from the rows left after the summary row is taken out.
     */
    var listProduct: MutableList<Product> = mutableListOf()
    /**
     * Starts true and is only changed by isReadPermissionFlowGroup.
     */
    var canRead: Boolean = true

    override fun getOrderStockDetail(orderStockResult: OrderStockResult) {
        // An id of zero or below returns at once, with no request and no view call.
        if (orderStockResult.id <= 0) {
            return
        }

        // The injected application context must be a CashierApplication, or this cast throws
        // ClassCastException.
        if ((mContext as CashierApplication).isOnline()) {
            val disposable = mDataManager.getDetailOrderStock(orderStockResult.id, 0).map { orderStockResponse ->
                // The first row without a positive id is the summary row
                summaryItem = orderStockResponse.results.firstOrNull { f -> f.id <= 0 }
                        ?: OrderStockListDetailResult()
                // For example, rows with ids [0, 5, 7] give the id-0 row as summary and leave [5,
                // 7] for the list and the view. This map runs on the io thread, so both fields are
                // set before onNext runs on the main thread.
                orderStockResponse.results.remove(summaryItem)
                listProduct = orderStockResponse.results.map { m -> m.convertToProductSearch() }.toMutableList()
                orderStockResponse
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // Both onError and onComplete hide the loading indicator. onNext passes the list to
            // the view before storing the response, and the count it shows comes from the
            // response, not from the list size.
            mDisposables.add(disposable.subscribeBy(onError = {
                Timber.e("getOrderStockDetail onError: ${it.printStackTrace()}")
                onCompleteLoad()
            }, onComplete = {
                Timber.e("getOrderStockDetail onComplete")
                onCompleteLoad()
            }, onNext = {
                Timber.e("getOrderStockDetail onNext")
                onNextLoad(it.results)
                orderStockListDetail = it

                for (result in orderStockListDetail.results) {
                    // Copies the row's quantity and price into its product, so anything reading
                    // result.product sees this order's values.
                    result.product.quantity = result.quantity
                    result.product.costPriceOrderStock = result.price
                }

                view?.showTotalProduct(it.count)
                view?.showQuantityProduct(summaryItem.quantity)
            }))
        } else {
            // The offline path leaves the loading indicator as it was.
            view?.parent?.showMessageCheckInternet()
        }
    }

    override fun getSupplierList(keySearch: String, offset: Int, action: (List<SupplierResult>) -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            // A blank key gives an empty filter and an unfiltered page. "ab" yields
            // substringof('ab',Code)+or+substringof('ab',Name)+or+substringof('ab',Phone),
            // matching code, name or phone.
            val filter = if (keySearch != "") "substringof('$keySearch',Code)+or+substringof('$keySearch',Name)+or+substringof('$keySearch',Phone)"
            else ""
            // The page is fetched on the io thread, and action receives the suppliers on the main
            // thread.
            val disposable = mDataManager.getSupplierList(SearchPage(offset = offset, filter = filter), 2, null).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                        Timber.e("onError getSupplier " + it.message)
                        view?.parent?.showToast(it.getMessageError(view?.parent as Context), false, 1)
                    },
                            onComplete = {
                                Timber.e("onComplete getSupplier")
                            },
                            onNext = {
                                Timber.e("onNext getSupplier")
                                action(it.supplierResult)
                            })
            mDisposables.add(disposable)

        } else view?.parent?.showMessageCheckInternet()
    }

    override fun postOrderStock(orderStockResult: OrderStockResult, onFail: () -> Unit, action: () -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            // Built from the rows of the last successful load, after the summary row was removed.
            val listDetail = orderStockListDetail.results.map { m -> PurchaseOrderDetail.mapFromOrderStockDetailResult(m) }

            // Non-positive account and partner ids are sent as null, a blank delivery date as
            // null, and a non-positive id as 0. dateLatestUpdated is stamped with the current
            // time.
            val purchaseOrder = PurchaseOrderOrderStock(accountId = if (orderStockResult.accountId > 0) orderStockResult.accountId else null,
                    branchId = orderStockResult.branchId,
                    code = orderStockResult.code,
                    createdBy = orderStockResult.createdBy,
                    createdDate = orderStockResult.createdDate,
                    deliveryDate = if (orderStockResult.deliveryDate != "") orderStockResult.deliveryDate else null,
                    description = orderStockResult.description,
                    discount = orderStockResult.discount,
                    documentDate = orderStockResult.documentDate,
                    id = if (orderStockResult.id > 0) orderStockResult.id else 0,
                    dateLatestUpdated = convertToStringDateFormat(Date()),
                    partner = if (orderStockResult.partnerId > 0) PartnerPurchaseDetail.mapFromOrderStockDetailResult(orderStockResult.partner) else null,
                    partnerId = if (orderStockResult.partnerId > 0) orderStockResult.partnerId else null,
                    purchaseOrderDetails = listDetail.toMutableList(),
                    retailerId = orderStockResult.retailerId,
                    status = orderStockResult.status,
                    total = orderStockResult.total,
                    totalPayment = orderStockResult.totalPayment,
                    vat = orderStockResult.vAT)
            // The order is wrapped under purchaseOrder, the shape that insertOrUpdateOrderStock
            // takes.
            val dataInsertOrUpdate = InsertOrUpdateOrderStock(purchaseOrder = purchaseOrder)
            // action runs once the insert or update finishes; onFail runs after an error instead.
            val disposable = mDataManager.insertOrUpdateOrderStock(dataInsertOrUpdate).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                            onError = {
                                Timber.e("postOnServer onError " + it.message)
                                view?.parent?.showToast(it.getMessageError(view?.parent as Context), false, 1)
                                onFail()
                            },
                            onComplete = {
                                Timber.e("postOnServer onComplete")
                                action()
                            }
                    )
            // Disposing here through detachView means neither onFail nor action runs after the
            // view is gone.
            mDisposables.add(disposable)

        } else {
            view?.parent?.showMessageCheckInternet()
            // onFail also runs when offline, so the caller gets a failure callback in both the
            // offline and the error case.
            onFail()
        }
    }


    /**
     * The emptiness flag lets the view switch between the list and its empty state.
     */
    private fun onNextLoad(list: MutableList<OrderStockListDetailResult>) {
        val isEmpty = list.isEmpty()
        view?.showProductList(list)
        view?.updateUiByResult(isEmpty)
    }

    private fun onCompleteLoad() {
        view?.showLoadingProgress(false)
    }

    override fun detachView() {
        super.detachView()
        // Clearing after the parent detaches stops any in-flight callback from reaching the view.
        mDisposables.clear()
    }

    override fun isReadPermissionFlowGroup(permissionName: String) {
        val mCurrentUser = mPreferencesHelper.getCurrentUser()
        // For admins canRead is not changed. For others it becomes false and is set true only if
        // the DataManager grants the group read permission. The result is kept in the field, not
        // returned.
        if (!mCurrentUser.isAdmin) {
            canRead = false
            if (mDataManager.isReadPermissionFollowGroup(permissionName)) {
                canRead = true
            }
        }
    }
}

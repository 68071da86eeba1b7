/*
 * Edits a stock order by keeping a product-id-to-quantity map that the presenter's methods share.
 * setOrderStockDetailResult fills the map from the order's detail lines and deleteItem removes
 * entries from it. getData loads products through getOfflineData and stamps each one with its
 * quantity from the map before passing the list to the caller's callback. searchProductFollow
 * looks up a barcode and either adds the product to the view or shows a toast. Every subscription
 * goes into one CompositeDisposable, which detachView clears.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.OrderStockListDetailResult
import vn.lordarel.cashiers.data.model.OrderStockResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.TimeDate
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent
import javax.inject.Inject

@ConfigPersistent
class OrderStockEPresenter
@Inject
constructor(private val mDataManager: DataManager,
            private val mPreferencesHelper: PreferencesHelper,
            @ApplicationContext private val mContext: Context)
    : OrderStockEContract.Presenter() {

    var isUpdate: Boolean = false

    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    // Selected quantity per product id; a product with no entry counts as 0.0 in getData, so
    // removing an entry deselects that product.
    var listProductID: HashMap<Int, Double> = hashMapOf()
    var orderStockResult: OrderStockResult = OrderStockResult()
    var timeDateDocument: TimeDate = TimeDate()

    // Clearing the composite cancels pending loads so their callbacks cannot reach a detached
    // view, and it leaves the composite usable if the view attaches again.
    override fun detachView() {
        super.detachView()
        if (mDisposables != null) {
            mDisposables?.clear()
        }
    }

    // Loads must run after this call to show the order's quantities; if two lines share a
    // productId, the later line's quantity overwrites the earlier one.
    override fun setOrderStockDetailResult(orderStockResult: OrderStockResult, list: MutableList<OrderStockListDetailResult>) {
        list.forEach {
            listProductID[it.productId] = it.quantity
        }
        this.orderStockResult = orderStockResult
        view.goOrderStockActivityEditOverAllFragment(orderStockResult, list)
    }

    override fun getData(categorie: Categorie, offset: Int, isFirst: Boolean, showRoomData: (List<Product>)-> Unit) {
        // Because observeOn comes before subscribeOn, the source runs on io and the filtering,
        // mapping and callback run on the main thread; products of type 2 or 3 are dropped before
        // the quantities are applied.
        mDisposables.add(getOfflineData(categorie, offset)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .flatMap { item -> Observable.fromIterable(item) }
                .filter { it.productType != 2 && it.productType != 3 }
                .toList()
                .subscribeBy(onError = {

                }, onSuccess = { it ->
                    it.forEach { item ->
                        item.quantity = listProductID[item.id] ?: 0.0
                    }
                    showRoomData(it)
                    Timber.e("getData onSuccess $showRoomData")
                }))
    }

    override fun chooseMoreProduct(productID: Int) {
        getCurrantOnHand(productID) { it ->
        }
    }

    // doAction runs on the main thread once for each current-on-hand value the data manager emits.
    override fun getCurrantOnHand(productID: Int, doAction: (CurrentOnHand) -> Unit) {
        mDisposables.add(mDataManager.getCurrentOnHand(productID)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(onError = {

                }, onNext = {
                    doAction(it)
                }, onComplete = {

                }))
    }

    // Returns the cached first page only for category id 0 with no keyword at offset 0; any other
    // filter queries by category, keyword (null becomes "") and offset.
    override fun getOfflineData(categorie: Categorie, offset: Int): Observable<List<Product>> {
        return if (categorie.id == 0 && categorie.keyword.isNullOrEmpty() && offset == 0) {
            // Copying each product lets getData set quantities without changing the objects
            // getFirstPageProduct returned.
            Observable.fromArray(mDataManager.getFirstPageProduct()).map { it -> it.map { it.copy() }.toMutableList() }
        } else {
            // take(1) completes after the first result, so later emissions from the query cannot
            // refresh the list.
            mDataManager.getProduct(categorie.id, categorie.keyword ?: "", offset).take(1)
        }
    }

    // After this the product reads as quantity 0.0 on the next load, and the view is told to
    // unselect it.
    override fun deleteItem(productID: Int) {
        listProductID.remove(productID)
        view.unSelectItem(productID)
    }

    override fun searchProductFollow(barcode: String) {
        mDisposables.add(mDataManager.getOneProduct(barcode)
                .map {
                    // A product whose type is not 1 gets a null id, which onNext treats the same
                    // as an unknown barcode.
                    if (it.productType != 1) {
                        return@map it.copy(id = null)
                    }
                    // A type-1 product is added with no toppings and a starting quantity of 1.0.
                    it.copy(listTopping = emptyList(), quantity = 1.0)
                }
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    Timber.e("searchProductFollow onError $it")
                }, onNext = {
                    Timber.e("searchProductFollow onNext $it")
                    if (it.id != null) {
                        view.addProductfromBarCode(it)
                    } else {
                        view.showToast(R.string.ma_vach_khong_ton_tai)
                    }

                }, onComplete = {
                    Timber.e("searchProductFollow onComplete")
                }))
    }
}

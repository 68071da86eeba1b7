/*
 * Presenter for an inventory-edit screen. It keeps a map from product id to counted quantity,
 * loads pages of products, looks up stock on hand and resolves scanned barcodes, and hands each
 * result to the view. setListInventoryDetail fills the map so that later getData calls can mark
 * those products as selected, and deleteItem removes them again. Every request is added to one
 * CompositeDisposable, which detachView clears so that pending results are dropped.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.InventoryDetailResult
import vn.lordarel.cashiers.data.model.InventoryResult
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.data.model.TimeDate
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class InventoryEditPresenter @Inject
constructor(private val mDataManager: DataManager,
            private val mPreferencesHelper: PreferencesHelper,
            @param:ApplicationContext private val mContext: Context) : InventoryEditContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    var isUpdate: Boolean = false
    // Selection state: a key that is present means the product is chosen, and its value holds the
    // counted quantity.
    var listProductID: HashMap<Int, Double> = hashMapOf()
    var inventoryResult: InventoryResult = InventoryResult()
    var timeDateModifier: TimeDate = TimeDate()

    override fun detachView() {
        super.detachView()
        // clear() disposes the pending subscriptions but leaves the lazily created container
        // usable, so the presenter can be attached again.
        mDisposables.clear()
    }

    // Each detail row's actualCount is written under its productId. A repeated id keeps the last
    // row's count, and entries already in the map are kept.
    override fun setListInventoryDetail(inventoryResult: InventoryResult, list: List<InventoryDetailResult>) {
        for (inventoryDetail in list) {
            listProductID[inventoryDetail.productId] = inventoryDetail.actualCount
        }
        this.inventoryResult = inventoryResult
        view.goInventoryEditOverAllFragment(inventoryResult, list)
    }

    // Products of type 2 or 3 are dropped before the list is built. toList only emits once the
    // source completes, and getOfflineData's sources are finite. An empty result still calls
    // showRoomData with an empty list.
    override fun getData(categorie: Categorie, offset: Int, isFirst: Boolean, showRoomData: (rooms:List<Product>) -> Unit) {
        mDisposables.add(getOfflineData(categorie, offset)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap { Observable.fromIterable(it) }
                .filter { it.productType != 2 && it.productType != 3 }
                .toList()
                .subscribeBy(
                        onError = { it.printStackTrace(); Timber.e("initCategorie onError ${it}") },
                        onSuccess = {
                            for (item in it) {
                               // This is a selected flag, not the count. With a map of {5: 12.0},
                               // product 5 gets 1.0 and every other product gets 0.0.
                               item.quantity = if (listProductID[item.id] == null) {
                                   0.0
                               } else {
                                   1.0
                               }
                            }
                            showRoomData(it)
                        }
                ))
    }

    override fun getOfflineData(categorie: Categorie, offset: Int): Observable<List<Product>> {
        // The cached first page is used only for category id 0 with no keyword at offset 0.
        return if (categorie.id == 0 && (categorie.keyword.isNullOrEmpty()) && offset == 0) {
            // Each product is copied, so the quantity changes made in getData affect the copies
            // and not the objects DataManager returned.
            Observable
                    .fromArray({ mDataManager.getFirstPageProduct() }())
                    .map { cList -> cList.map { it.copy() }.toMutableList() }
        } else {
            // take(1) ends the stream after the first list, and a null keyword is passed as an
            // empty string.
            mDataManager.getProduct(categorie.id, categorie.keyword ?: "", offset).take(1)
        }
    }

    // The view is told to deselect even when the id was not in the map.
    override fun deleteItem(productId: Int) {
        listProductID.remove(productId)
        view.unSelectedItem(productId)
    }

    override fun chooseMoreProduct(productId: Int) {
        getCurrentOnHand(productId) {

        }
    }

    // doAction runs on the main thread for each emission. On an error the failure is only logged
    // and doAction is not called.
    override fun getCurrentOnHand(productId: Int, doAction: (currentOnHand: CurrentOnHand) -> Unit) {
        mDisposables.add(mDataManager.getCurrentOnHand(productId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onNext = {
                            Timber.e("getCurrentOnHand onNext")
                            doAction(it)
                        },
                        onError = {
                            Timber.e("getCurrentOnHand onError $it")
                        },
                        onComplete = {

                            Timber.e("getCurrentOnHand onComplete")
                        }
                ))
    }

    override fun searchProductFollow(barcode: String) {
        mDisposables.add(mDataManager.getOneProduct(barcode)
                // Only ordinary goods keep their id; any other type is reported as an unknown barcode
                .map {
                    if (it.productType != 1) {
                        it.copy(id = null)
                    } else {
                        // A scanned product is added with its toppings cleared and a starting
                        // quantity of 1.0.
                        it.copy(listTopping = emptyList(), quantity = 1.0)
                    }
                }
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = { product ->
                            Timber.e("searchProductFollow onNext $product")
                            if (product.id != null) {
                                // If the barcode matches nothing and the source completes without
                                // emitting, neither this call nor the toast runs; only onComplete
                                // is logged.
                                view.addProductFromBarcode(product)
                            } else {
                                view.showToast(R.string.ma_vach_khong_ton_tai)
                            }

                        },
                        onComplete = { Timber.e("searchProductFollow onComplete") },
                        onError = { it.printStackTrace(); Timber.e("searchProductFollow onError ${it}") }
                ))
    }
}

/*
 * Acts as the presenter for a product detail screen. It reads a product's category, stock on hand
 * and components through DataManager, saves or deletes the product, adds categories, and prints a
 * temporary barcode label. Each request runs on the io scheduler and reports back on the main
 * thread. All of them join one CompositeDisposable, which detachView clears, so callbacks stop
 * once the view detaches. Saving, deleting and adding a category first check that the application
 * reports being online; if it does not, they show the check-internet message and nothing else.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.Components
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.ErrorResponse
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashiers.util.extension.getMessageError
import vn.lordarel.cashierspos365.injection.ApplicationContext

/**
 * The injected context is cast to CashierApplication for every online check, so it must be that
 * application object or those calls throw ClassCastException.
 */
class MenuDetailPresenter @Inject constructor(private val mDataManager: DataManager, private val preferencesHelper: PreferencesHelper, @ApplicationContext private val context: Context, private val escPosManager: EscPosManager) : MenuDetailContract.Presenter() {

    /**
     * The container is created on first use; detachView calls clear rather than dispose, so the
     * same container still accepts subscriptions after a later attach.
     */
    private val mDisposables by lazy { CompositeDisposable() }

    /**
     * The list is replaced with the fetched list in getCategoryFollowId and then grows by one
     * entry for each category that addNewCategory creates.
     */
    var listCategory: MutableList<Categorie> = mutableListOf()
    /**
     * Holds the last result from getProductComponents and keeps its default value until a non-zero
     * product id has loaded.
     */
    var components: Components = Components()

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun getCategoryFollowId(id: Int, doAction: (category: Categorie) -> Unit) {
        // take(1) uses only the first category list emitted and then completes; doAction runs on
        // the main thread.
        mDisposables.add(mDataManager.getCategory().take(1).map {
            // Caching the whole list is a side effect that happens even when no category matches.
            listCategory = it.toMutableList()
            var categoryTemp = listCategory.find { it.id == id }
            // When no category has the given id, a placeholder Categorie(0, "") is emitted
            // instead, so doAction is always called after a successful fetch.
            categoryTemp ?: Categorie(0, "")
        }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(onError = {
            Timber.e("getCategoryFollowId onError ${it}")
        }, onComplete = {
            Timber.e("getCategoryFollowId onComplete")
        }, onNext = {
            Timber.e("getCategoryFollowId onNext")
            doAction(it)
        }))
    }

    override fun getCurrentOnHand(productId: Int, doAction: (CurrentOnHand) -> Unit) {
        // doAction runs once for every emission; an error is only logged, so the caller gets no
        // callback when the request fails.
        mDisposables.add(mDataManager.getCurrentOnHand(productId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(
                onError = {
                    Timber.e("getCurrentOnHand onError ${it.message}")
                }, onComplete = {
            Timber.e("getCurrentOnHand onComplete")
        }, onNext = {
            Timber.e("getCurrentOnHand onNext")
            doAction(it)
        }))
    }

    override fun insertOrUpdateProduct(product: Product, cost: Double, compareOnHand: Double, doAction: (Product) -> Unit) {
        // The chain runs in order: getExtra gives categoryExtra, the first addOrUpdateProduct
        // sends the product with cost and compareOnHand, and its result feeds the second call.
        if ((context as CashierApplication).isOnline()) {
            view.parent.showProgressDialog(true)

            mDisposables.add(mDataManager.getExtra().flatMap { categoryExtra ->
                return@flatMap mDataManager.addOrUpdateProduct(product, cost, compareOnHand, categoryExtra)
            }.flatMap {
                // The id and code returned by the first call are copied into the same product
                // object, so the single-argument call and later doAction both see those values.
                product.id = it.id
                product.code = it.code
                return@flatMap mDataManager.addOrUpdateProduct(product)

            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(
                    onError = {
                        Timber.e("insertOrUpdateProduct onError ${it.message}")
                        if (it.localizedMessage.orEmpty().indexOf("HTTP 400") >= 0) {
                            //show message for user

                            var messageError = getDataOnHandError(it)
                            // HTTP 400 is found by searching the error text; in that case the
                            // message shown is read from the response body by getDataOnHandError.
                            view.parent.showProgressDialog(false)
                            view.parent.showToast(messageError, false, 1)
                        } else {
                            view.parent.showProgressDialog(false)
                            // Any other failure, including one with no HTTP status, falls back to
                            // the generic message extension.
                            view.parent.showToast(it.getMessageError(view.parent), false, 1)
                        }

                    }, onComplete = {
                Timber.e("insertOrUpdateProduct onComplete")
                view.parent.showProgressDialog(false)
            }, onNext = {
                Timber.e("insertOrUpdateProduct onNext ${it}")
                view.parent.showProgressDialog(false)
                doAction(it)

                mDataManager.getInitData()

            }))

        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    private fun getDataOnHandError(throwable: Throwable): String {
        // The cast holds only for HttpException, which this path expects from the HTTP 400 check;
        // a missing body becomes an empty string before parsing.
        val errorBody = (throwable as HttpException).response()?.errorBody()?.string() ?: ""
        return ErrorResponse.convertStringToObject(errorBody).responseStatus.message
    }

    override fun getProductComponents(productId: Int) {
        // An id of 0 makes no request and shows an empty component list right away, leaving
        // components unchanged.
        if (productId != 0) {
            mDisposables.add(mDataManager.getProductComponent(productId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(
                    onError = {
                        Timber.e("getComponentById onError ${it.message}")
                    }, onComplete = {
                Timber.e("getComponentById onComplete")
            }, onNext = {
                Timber.e("getComponentById onNext")
                components = it
                view.showProductComponent(it.results)
            }))
        } else {
            view.showProductComponent(emptyList())
        }
    }

    override fun addNewCategory(categorie: Categorie) {
        if ((context as CashierApplication).isOnline()) {
            // The category returned by addNewCategory is passed on to insertCategory, and what
            // that call emits is appended to listCategory.
            mDisposables.add(mDataManager.addNewCategory(categorie).flatMap {
                return@flatMap mDataManager.insertCategory(it)
            }.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribeBy(
                    onError = {
                        it.printStackTrace()
                        Timber.e("addNewCategory onError ${Unit}")
                        view.parent.showToast(it.getMessageError(view.parent), false, 4)
                    }, onComplete = { Timber.e("addNewCategory onComplete") }, onNext = {
                Timber.e("addNewCategory onNext ${it}")
                listCategory.add(it)
                view.parent.showToast(view.parent.getString(R.string.cap_nhat_du_lieu_thanh_cong), false, 2)
            }))
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    override fun deleteProduct(product: Product, action: () -> Unit) {
        if ((context as CashierApplication).isOnline()) {
            // andThen begins the local delete only after the server delete completes, so a server
            // failure leaves the local product in place and only shows a toast.
            mDisposables.add(mDataManager.deleteProductServer(product).andThen(mDataManager.deleteProductLocal(product)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
                Timber.e("deleteProduct onError ${it}")
                view.parent.showToast(it.getMessageError(view.parent), false, 1)
            }, onComplete = {
                Timber.e("deleteProduct onComplete")
            }, onNext = {
                Timber.e("deleteProduct onNext")
                view.parent.showToast(context.getString(R.string.xoa_du_lieu_thanh_cong), false, 2)
                action()
                view.updateUIAfterDelete()
            }))
        } else {
            view.parent.showMessageCheckInternet()
        }
    }

    override fun printTempBarcode(product: Product, quantity: Double, price: Double) {
        // Nothing prints when the temp printer's id equals PrintType.NO_PRINT.value.
        preferencesHelper.getPrinterSetting().temp.let { printer ->
            if (printer.id != PrintType.NO_PRINT.value) {
                // size packs two dimensions: hundreds and the remainder below 100
                escPosManager.printTempBarcode(printer.size / 100, printer.size % 100, product, quantity, price) {
                    // The value produced by escPosManager is handed to the print service with the
                    // application context.
                    view.printServ.startActionPrintTemp(context, it)
                }
            }
        }
    }

}

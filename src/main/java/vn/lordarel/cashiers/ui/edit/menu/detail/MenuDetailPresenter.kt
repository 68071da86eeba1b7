/*
 * Presenter for the menu item detail screen: it loads stock on hand and categories, saves or
 * deletes a product on the server and then in local storage, and prints a barcode label. Each Rx
 * chain works on the io scheduler and delivers results on the main thread. Every subscription goes
 * into one shared CompositeDisposable that detachView clears. Results reach the caller through a
 * doAction callback, while progress, error and connectivity messages go to the view. Saves and
 * deletes are only attempted when the application reports it is online.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.local.PreferencesHelper
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.CurrentOnHand
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashiers.print.EscPosManager
import vn.lordarel.cashiers.print.PrintType
import vn.lordarel.cashierspos365.injection.ApplicationContext
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class MenuDetailPresenter @Inject constructor(
        private val mDataManager: DataManager,
        private val preferencesHelper: PreferencesHelper,
        @ApplicationContext private val mContext: Context,
        private val escPosManager: EscPosManager
) : MenuDetailContract.Presenter() {

    /**
     * Holds every subscription started here so detachView can cancel them together; clear leaves
     * the container usable for a later attach.
     */
    private val mDisposables by lazy { CompositeDisposable() }

    var printer1 = Pair(0, "")
    var printer2 = Pair(0, "")
    var indexDefaultCategory = 0
    /**
     * After getCategoryFollowId this is the fetched category list with the placeholder at index 0,
     * and indexDefaultCategory indexes into it.
     */
    var categorys = mutableListOf<Categorie>()
    var reNew = false

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    /**
     * subscribeBy arguments are onError, onComplete and onNext in that order; failures are only
     * logged and doAction is not called.
     */
    override fun getCurrentOnHand(productId: Int, doAction: (CurrentOnHand) -> Unit) {
        val disposable = mDataManager.getCurrentOnHand(productId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy({
                    Timber.e("getCurrentOnHand onError $it")
                }, {
                    Timber.e("getCurrentOnHand onComplete")
                }, {
                    Timber.e("getCurrentOnHand onNext")
                    doAction(it)
                })
        mDisposables.add(disposable)
    }

    override fun getCategoryFollowId(id: Int, doAction: (Categorie) -> Unit) {
        val disposable = mDataManager.getCategory()
                .take(1).map { it.toMutableList() }
                .map {
                    // categorys and it are the same list object, so the placeholder inserted next
                    // is also part of the list being filtered.
                    categorys = it
                    // Placeholder "unknown" category always sits at index 0
                    categorys.add(0, Categorie(0, mContext.getString(R.string.khong_xac_dinh), 0))
                    // Indexes count the placeholder, so a match on the first fetched category
                    // gives indexDefaultCategory 1, and id 0 matches the placeholder at 0. With
                    // duplicate ids the index ends at the last match while the first match is
                    // returned.
                    it.filterIndexed { index, categorie ->
                        if (categorie.id == id) {
                            indexDefaultCategory = index
                        }
                        categorie.id == id
                    }
                }
                .map {
                    // No match yields a fresh placeholder category instead of an error.
                    if (it.isEmpty()) {
                        Categorie(0, mContext.getString(R.string.khong_xac_dinh), 0)
                    } else {
                        it.first()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy({
                    Timber.e("getCategoryFollowId onError $it")
                }, {
                    Timber.e("getCategoryFollowId onComplete")
                }, {
                    Timber.e("getCategoryFollowId onNext")
                    doAction(it)
                })
        mDisposables.add(disposable)
    }

    override fun deleteProduct(product: Product, doAction: (Boolean) -> Unit) {
        // The injected application context is cast to CashierApplication to check connectivity;
        // when offline, nothing is sent and the view only shows a connectivity message.
        if ((mContext as CashierApplication).isOnline()) {
            view.showDialogProgress(true)
            // andThen starts the local delete only after the server delete completes, so a server
            // failure leaves the local row in place and goes to onError.
            val disposable = mDataManager.deleteProductServer(product)
                    .andThen(mDataManager.deleteProductLocal(product))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy({
                        Timber.e("deleteRoom onError ${it.message}")
                        // A failure reports false to the caller, closes the progress dialog and
                        // names the product in the error message.
                        doAction(false)
                        view.showDialogProgress(false)
                        view.showMessageHandlerDeleteDataError(product.name)
                    }, {
                        Timber.e("deleteRoom onComplete")
                        view.showDialogProgress(false)
                    }, {
                        Timber.e("deleteRoom onNext")
                        doAction(it)
                    })
            mDisposables.add(disposable)
        } else {
            view.showMessageCheckInternet()
        }
    }

    override fun insertOrUpdateProduct(product: Product, cost: Double, compareOnHand: Double, doAction: (Product) -> Unit) {
        if ((mContext as CashierApplication).isOnline()) {
            view.showDialogProgress(true)
            // The extra value fetched first is passed into the server save, and the product that
            // save returns supplies the id and code.
            val disposable = mDataManager.getExtra()
                    .flatMap {
                        mDataManager.addOrUpdateProduct(product, cost, compareOnHand, it)
                    }
                    .flatMap {
                        // Copying the server id and code onto the product before the local save
                        // keeps both stores keyed the same; the local save's result is what
                        // doAction receives.
                        product.id = it.id
                        product.code = it.code
                        mDataManager.addOrUpdateProduct(product)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeBy({
                        Timber.e("insertOrUpdateProduct onError ${it.printStackTrace()}")
                        view.showDialogProgress(false)
                        // An error message is only shown when the product has a non-empty code,
                        // for instance when a server save assigned one before the local save
                        // failed.
                        if (!product.code.isNullOrEmpty()) {
                            view.showResultError(product.code ?: "")
                        }
                    }, {
                        Timber.e("insertOrUpdateProduct onComplete")
                        view.showDialogProgress(false)
                    }, {
                        Timber.e("insertOrUpdateProduct onNext $it")
                        doAction(it)
                    })
            mDisposables.add(disposable)
        } else {
            view.showMessageCheckInternet()
        }
    }

    override fun printTempBarcode(product: Product, quantity: Double, price: Double) {
        val temp = preferencesHelper.printerSetting.temp
        // Nothing is printed when the label printer setting is NO_PRINT.
        if (temp.id != PrintType.NO_PRINT.value) {
            // Size is stored as width * 100 + height
            val width = (temp.size / 100)
            val heightLable = (temp.size % 100)
            // The callback's output is handed to the view's print service, which starts the label
            // print with the application context.
            escPosManager.printTempBarcode(width, heightLable, product, quantity, price) {
                view.printServ.startActionPrintTemp(mContext, it)
            }
        }
    }
}

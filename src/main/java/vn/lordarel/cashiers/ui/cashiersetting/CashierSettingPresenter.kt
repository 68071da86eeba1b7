/*
 * Loads the products and categories of the cashier's product picker and keeps the display order
 * that the user sets by dragging. getListPosition fills mapPosition from stored data, and
 * changePositionProduct then updates both the list and the map. saveListPosition posts the map and
 * afterwards stores it locally. All subscriptions live in one CompositeDisposable that is cleared
 * on detach, so results that arrive after detach never reach the view.
 */
package vn.lordarel.cashiers.ui.cashiersetting

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.injection.ApplicationContext

/**
 * Loads the categories and products of the picker and keeps the product order the user drags:
 * each move swaps the two products and their positions, and saving sends the position map to the
 * server and writes it to the local table.
 */
class CashierSettingPresenter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mDataManager: DataManager
) : CashierSettingContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy(CompositeDisposableFactory)

    // Product id to position, starting from the order saved on the server.
    private var mapPosition = hashMapOf<Int, Int>()

    override fun getListMenu(offset: Int) {
        // take(1) keeps only the first emission, so each call loads one page; offset == 0 tells
        // the view this is the first page.
        mDisposables.add(mDataManager.getProduct(0, "", offset)
            .take(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                if (isViewAttached()) view.showListMenu(it.toMutableList(), offset == 0)
            }, onError = GetListMenuErrorAction, onComplete = GetListMenuCompleteAction))
    }

    override fun getCategory() {
        mDisposables.add(mDataManager.getCategory()
            .take(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                if (isViewAttached()) view.showCategoryList(it.toMutableList())
            }, onError = GetCategoryErrorAction, onComplete = GetCategoryCompleteAction))
    }

    /**
     * Every emission replaces the whole map, and one that arrives after moves have been made drops
     * those moves, so this must run before the user starts dragging.
     */
    override fun getListPosition() {
        mDisposables.add(mDataManager.getProductPosition()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                mapPosition = it
            }, onError = GetListPositionErrorAction, onComplete = GetListPositionCompleteAction))
    }

    override fun saveListPosition(actionDone: (isChangeData: Boolean) -> Unit) {
        // andThen writes the local table only after the server call completes; a server error
        // skips the local write and goes to SaveListPositionErrorAction.
        mDisposables.add(mDataManager.postProductPosition(mapPosition)
            .andThen(mDataManager.updateProductPosition(mapPosition))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                actionDone.invoke(true)
            }, onError = SaveListPositionErrorAction(actionDone)))
    }

    /**
     * The indices point into the mixed list; if either item is not a Product, nothing changes.
     */
    override fun changePositionProduct(products: MutableList<in Any>, fromPos: Int, toPos: Int) {
        val from = products[fromPos] as? Product ?: return
        val to = products[toPos] as? Product ?: return
        // A product with no stored position takes its list index: moving index 2 (position null)
        // onto index 5 (position 8) gives from.position 8 and to.position 2.
        val fromPosition = from.position ?: fromPos
        from.position = to.position ?: toPos
        to.position = fromPosition
        // Both positions are non-null here, because each was just assigned a non-null value.
        mapPosition[from.safeId] = from.position!!
        mapPosition[to.safeId] = to.position!!
        // The list swap mirrors the position swap, so the list order and the positions stay in
        // step.
        Collections.swap(products, fromPos, toPos)
    }

    override fun detachView() {
        super.detachView()
        // clear rather than dispose, so the presenter can subscribe again if a view attaches
        // later.
        mDisposables.clear()
    }
}

/*
 * Feeds the split detail screen with the table's order and title. setOrderDetail stores the order,
 * seeds the parent SplitPresenter's newOrderDetail with a zero-quantity copy of each item, and
 * shows the order. actualCountItemChange then sets the chosen quantities in that list by position.
 * setTitle looks up the room by id and shows its name with the table type. mDisposables holds the
 * order subscription and is cleared on detachView.
 */
package vn.lordarel.cashiers.ui.splittable.fragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class SplitDetailPresenter @Inject constructor(private val mDatamanager: DataManager) : SplitDetailContract.Presenter() {

    private val mDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    var currentOrderDetail = mutableListOf<Product>()

    override fun detachView() {
        super.detachView()
        mDisposables.clear()
    }

    override fun setOrderDetail(orderDetail: MutableList<Product>) {

        // The map runs on an io thread, so newOrderDetail is changed off the main thread; calling
        // this twice appends a second set of copies.
        mDisposables.add(Observable.just(orderDetail)
                .map {

                    currentOrderDetail = it

                    // each item of the new order starts with a zero quantity
                    it.forEach {
                        getView().getPresenterParent().newOrderDetail.add(it.copy(quantity = 0.0))
                    }

                    return@map it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribeBy(
                        onError = {
                            Timber.e("setOrderDetail onError: ${it.message}")
                        },
                        onComplete = {
                            Timber.e("setOrderDetail onComplete")
                        },
                        onNext = {
                            Timber.e("setOrderDetail onNext")

                            getView().showOrderDetail(it)
                        }
                ))
    }

    override fun actualCountItemChange(position: Int, value: Double) {

        // Position i refers to the i-th copy added in setOrderDetail, and it matches the adapter
        // row only if newOrderDetail was empty before seeding. For example, after seeding 3 items
        // into an empty list, row 2 sets newOrderDetail[2].
        getView().getPresenterParent().newOrderDetail!![position].quantity = value

    }

    override fun setTitle(mTableIdCurrent: Int, mTableTypeCurrent: String) {

        // Observable.just evaluates getRoom on the calling thread; only the name mapping runs on
        // the new thread.
        Observable.just(mDatamanager.getRoom(mTableIdCurrent))
                .map {
                    return@map it.name
                }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e("setTitle onError: ${it.message}")
                        },
                        onComplete = {
                            Timber.e("setTitle onComplete")
                        },
                        onNext = {
                            Timber.e("setTitle onNext $it")

                            getView().showTitle(it, mTableTypeCurrent)
                        }
                )

    }

}

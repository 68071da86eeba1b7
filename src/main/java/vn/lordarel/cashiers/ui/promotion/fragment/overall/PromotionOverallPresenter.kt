/*
 * Loads product promotions from the local database and attaches to each one its product and its
 * promotion's product images. It then pushes the list to the overview view. attachView starts the
 * load and detachView clears the subscriptions kept in mDisposable. The lookups run on the io
 * scheduler and the results arrive on the Android main thread.
 */
package vn.lordarel.cashiers.ui.promotion.fragment.overall

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Product
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class PromotionOverallPresenter @Inject constructor(private var mDataManager: DataManager) : PromotionOverallContract.Presenter() {

    private val mDisposable : CompositeDisposable by lazy { CompositeDisposable() }

    override fun attachView(view: PromotionOverallContract.View) {
        super.attachView(view)
        loadListPromotion()
    }

    override fun detachView() {
        super.detachView()
        // Clearing disposes any pending load, so no callback reaches a detached view, and the
        // composite still accepts later subscriptions.
        mDisposable?.clear()
    }

    override fun loadListPromotion() {
        val observable = mDataManager
                .getProductPromotionsFromDb()
                .map {
                    for (productPromotion in it){
                        val product =
                                mDataManager.getProduct(productPromotion.productId).blockingFirst().firstOrNull() ?: Product()
                        productPromotion.product = product

                        val promotion = productPromotion.promotion
                        // The images come from the product whose id equals the promotion's id, and
                        // a missing product gives an empty list. A null id makes !! throw, which
                        // ends the stream through onError, so the view gets no update.
                        promotion.productImages = mDataManager.getProduct(productPromotion.promotion.id!!).blockingFirst().firstOrNull()?.productImages
                                ?: emptyList()
                    }
                    // The same list is emitted, mutated in place.
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        // With an empty list, the adapter is cleared, the no-result image shows and the count row
        // is hidden. With three promotions, the list fills, the image hides and the count shows 3
        // with the zero prefix.
        mDisposable.add(observable.subscribeBy(
                onError = {},
                onComplete = {},
                onNext = {
                    if (it.isEmpty()) {
                        view.showPromotionEmpty()
                    } else {
                        view.showPromotion(it)
                    }
                    view.updateUIByResult(it.isEmpty())
                    view.showCountItem(it.size)
                }
        ))
    }
}

/*
 * Runs the promotion edit screen's data work through DataManager on the io scheduler and delivers
 * results on the main thread. Each subscription goes into one CompositeDisposable, which
 * detachView clears, so work still running when the view detaches stops without calling back.
 */
package vn.lordarel.cashiers.ui.promotion.fragment.edit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.ProductPromotion
import vn.lordarel.cashiers.data.model.PromotionUpdate
import vn.lordarel.cashiers.data.model.SearchPage
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class PromotionEditPresenter @Inject
constructor(private val mDataManager: DataManager) : PromotionEditContract.Presenter()  {



    private val mDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        // clear rather than dispose keeps the container usable, so a later attach can add new
        // subscriptions.
        mDisposable.clear()
    }

    override fun updateProductPromotion(productPromotion: ProductPromotion, listPromotion: List<PromotionUpdate>, action: (isSuccess: Boolean) -> Unit) {
        // fromArray with a single List argument emits the whole list as one item, so map sends
        // every PromotionUpdate in order and blocks on each; the first failure stops the loop and
        // reaches onError as action(false).
        val observable = Observable.fromArray(listPromotion)
                .map {
                    for(promotion in it){
                        mDataManager.updateProductPromotion(promotion).blockingAwait()
                    }
                }
                .doOnComplete {
                    mDataManager.addOrUpdatePromotion(productPromotion).subscribeOn(Schedulers.newThread())
                            .blockingFirst()
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposable.add(observable.subscribeBy(
                onError = {
                    action(false)
                },
                onComplete = {
                    action(true)
                }
        ))
    }

    override fun loadFirstPromotion(){
        val observable = mDataManager.getProductPromotion(SearchPage(offset = 0)).map {
            // Takes the first result at offset 0; an empty result list throws here, and the empty
            // onError swallows it, so the view is simply not updated.
            it.results[0]
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        mDisposable.add(observable.subscribeBy(
                onNext = {
                    view.showFirstPromotion(it)
                },
                onError = {

                },
                onComplete = {

                }
        ))
    }

    override fun deleteProductPromotion(promotion: ProductPromotion, action: (isSuccess: Boolean) -> Unit) {

        // andThen starts the local delete only after the remote delete completes, so a remote
        // failure leaves local data untouched and reports false.
        val observable = mDataManager.deleteProductPromotion(promotion.id)
                .andThen(mDataManager.deletePromotionLocal(promotion)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

        mDisposable.add(observable.subscribeBy(
                onError = {
                    action(false)
                },
                onComplete = {
                    action(true)
                }
        ))
    }


}

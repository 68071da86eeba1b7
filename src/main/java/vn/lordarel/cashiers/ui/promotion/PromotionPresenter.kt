/*
 * Inserts a product promotion, then re-syncs promotions, and reports the outcome to a callback on
 * the main thread. The work runs on the IO scheduler and is held in a container that detachView
 * clears.
 */
package vn.lordarel.cashiers.ui.promotion

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.PromotionInsert
import vn.lordarel.cashierspos365.injection.ConfigPersistent

@ConfigPersistent
class PromotionPresenter @Inject constructor(
        private val mDataManager: DataManager
) : PromotionContract.Presenter() {

    private val mDisposable by lazy { CompositeDisposable() }

    override fun detachView() {
        super.detachView()
        mDisposable.clear()
    }

    override fun insertProductPromotion(promotion: PromotionInsert, action: (Boolean) -> Unit) {
        // doOnComplete runs upstream of observeOn, so the blocking sync happens on the IO thread;
        // if it throws, onError reports false.
        mDisposable.add(mDataManager.insertProductPromotion(promotion).doOnComplete {
            mDataManager.syncProductPromotion().blockingFirst()
        }
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = { action(false) },
                        onComplete = { action(true) })
        )
    }


}

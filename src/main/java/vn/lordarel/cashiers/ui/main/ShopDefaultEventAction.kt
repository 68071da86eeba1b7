/*
 * Same chain as SelfDefaultEventAction, but with the shop handlers. The default server event is
 * built, ShopDefaultEventInserter inserts it on an io thread, and the result goes on the main
 * thread to LogShopDefaultEventNext, LogShopDefaultEventError and GoShopOnComplete.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers


import vn.lordarel.cashiers.data.model.Shop

class ShopDefaultEventAction(val presenter: MainPresenter) : Function0<Boolean>
{
    /**
     * An exception from createServerEventDefault escapes invoke directly, because it runs before
     * the chain exists. Only insert failures reach LogShopDefaultEventError.
     */
    override fun invoke(): Boolean
    {
        // The event is created before subscription, on the calling thread. The insert then runs on
        // io, and callbacks are delivered on the main thread. take(1) keeps only the first result.
        // The subscription is kept in mDisposables so it can be disposed with the presenter.
        return presenter.mDisposables.addAll(Observable.just(Shop.createServerEventDefault(presenter.context, presenter.mDataManager))
                .flatMap(ShopDefaultEventInserter(this))
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = LogShopDefaultEventError,
                        onComplete = GoShopOnComplete(this),
                        onNext = LogShopDefaultEventNext
                )
        )
    }
}

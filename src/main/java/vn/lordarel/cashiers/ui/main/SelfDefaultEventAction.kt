/*
 * Builds the shop's default server event, and SelfDefaultEventInserter stores it on an io thread.
 * The result then goes on the main thread to LogSelfDefaultEventNext, LogSelfDefaultEventError and
 * GoSelfOnComplete. The action passes itself to the inserter, which reaches the database helper
 * through the action's presenter.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers


import vn.lordarel.cashiers.data.model.Shop

class SelfDefaultEventAction(val presenter: MainPresenter) : Function0<Boolean>
{
    /**
     * An exception from createServerEventDefault is thrown straight out of invoke, because it
     * happens before the chain exists, and never reaches LogSelfDefaultEventError. Each call adds
     * one more subscription.
     */
    override fun invoke(): Boolean
    {
        // The server event is built eagerly when invoke runs, on the caller's thread.
        // subscribeOn(io) still moves the insert off the main thread, and observeOn routes the
        // callbacks to the UI. take(1) ends the stream after one result. The returned Boolean
        // comes from the disposables container add.
        return presenter.mDisposables.addAll(Observable.just(Shop.createServerEventDefault(presenter.context, presenter.mDataManager))
            .flatMap(SelfDefaultEventInserter(this))
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = LogSelfDefaultEventError,
                onComplete = GoSelfOnComplete(this),
                onNext = LogSelfDefaultEventNext
            )
        )
    }
}

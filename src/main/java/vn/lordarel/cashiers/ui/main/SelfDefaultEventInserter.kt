/*
 * Flat-map step for SelfDefaultEventAction. It reaches the presenter's database helper through the
 * action it was built with and wraps the Boolean from insertShopServerEvent in Observable.just. An
 * exception from the insert leaves apply, and flatMap passes it to the chain's onError.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.ServerEvents

/**
 * Flat-map step that turns the default server event into a single-item stream carrying the result
 * of inserting it into the shop database.
 */
class SelfDefaultEventInserter(private val action: SelfDefaultEventAction) :
    Function<ServerEvents, ObservableSource<out Boolean>>
{
    override fun apply(it: ServerEvents): ObservableSource<out Boolean>
    {
        // The insert runs when apply is called, so it runs on the subscribeOn thread, not inside a
        // later subscription.
        return Observable.just( action.presenter.mDatabaseHelper.insertShopServerEvent(it))
    }
}

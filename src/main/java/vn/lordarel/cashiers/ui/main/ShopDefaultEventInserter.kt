/*
 * Flat-map step used by ShopDefaultEventAction. It writes the event through the presenter's
 * database helper and emits the helper's Boolean once, so the action's onNext sees one value per
 * event. An insert exception becomes onError through flatMap.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.ServerEvents

/**
 * Flat-map step that inserts the default server event and emits the insert result as a single-item
 * stream.
 */
class ShopDefaultEventInserter(private val action: ShopDefaultEventAction) :
    Function<ServerEvents, ObservableSource<out Boolean>>
{
    override fun apply(it: ServerEvents): ObservableSource<out Boolean>
    {
        // The database insert happens inside apply, on the io scheduler set by subscribeOn.
        return Observable.just(action.presenter.mDatabaseHelper.insertShopServerEvent(it))
    }
}

/*
 * Turns each ServerEvents into a one-item Observable that stores the event through the data
 * manager, then lets CreateDataObservableUpdate relay it.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.ServerEvents

class CreateDataObservableMapper(
    val presenter: RestaurantV2Presenter
) : Function<ServerEvents, ObservableSource<out Boolean>> {
    override fun apply(pair: ServerEvents): ObservableSource<out Boolean> {
        // Observable.just runs updateServerEventTransaction eagerly inside apply, not when the
        // Observable is subscribed.
        return Observable.just(presenter.dataManager.updateServerEventTransaction(pair))
            .map(CreateDataObservableUpdate(this,pair))
    }

}

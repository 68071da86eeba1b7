/*
 * Ignores the incoming Boolean and sends a copy of the event through the activity's
 * cashiersService when an activity exists and checkServiceInit passes.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import io.reactivex.functions.Function
import vn.lordarel.cashiers.data.model.ServerEvents

class CreateDataObservableUpdate(
    val outer: CreateDataObservableMapper,
    val pair: ServerEvents
) : Function<Boolean, Boolean> {
    override fun apply(it: Boolean): Boolean {
        outer.presenter.currentActivity?.let { currentActivity ->
            if(currentActivity.checkServiceInit()) {
                currentActivity.cashiersService.sendMessage(serverEvents = pair.copy())
            }
        }
        // Emits true whether or not anything was sent.
        return true
    }

}

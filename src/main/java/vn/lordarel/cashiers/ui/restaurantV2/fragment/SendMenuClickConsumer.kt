/*
 * An RxJava consumer of send-menu click events: the emitted value is ignored, and each event
 * passes the current server event to handlerDataPrinter after the list check.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import io.reactivex.functions.Consumer

internal class SendMenuClickConsumer(val fragment: PageRestaurantFragment) :
    Consumer<Any> {
    override fun accept(any: Any) {
        // Clicks are ignored while a send or pay action holds isSendMenuClicked.
        if (fragment.isSendMenuClicked) {
            return
        }
        fragment.checkListBeforeAction {
            fragment.parentPresenter.handlerDataPrinter(fragment.mServerEvents)
        }
    }
}

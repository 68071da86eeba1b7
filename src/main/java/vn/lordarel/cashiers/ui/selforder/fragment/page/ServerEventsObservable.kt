/*
 * Observable delegate whose afterChange runs after each assignment of the server events value. It
 * copies position and room id/name into the event's jsonContent, then rebuilds the confirmed menu
 * from the event. It also forwards the event to presenterPay, but only once isPresenterPayInjected
 * is true.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import vn.lordarel.cashiers.data.model.ServerEvents

class ServerEventsObservable(
    private val initialValue: ServerEvents,
    initial: ServerEvents,
    private val fragment: PageSelfFragment
) :
    ObservableProperty<ServerEvents>(initial) {

    override fun afterChange(property: KProperty<*>, oldValue: ServerEvents, newValue: ServerEvents) {
        try {
            newValue.jsonContent.apply {
                pos = newValue.position
                roomId = newValue.roomId
                roomName = newValue.roomName
            }
            fragment.setupMenuConfirmed(newValue)
            if (fragment.isPresenterPayInjected) fragment.presenterPay.serverEvents = newValue
        } catch (ex: Exception) {
            // Any failure is only logged; the new value is already stored, because afterChange
            // runs after assignment.
            ex.printStackTrace()
        }
    }
}

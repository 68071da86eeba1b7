/*
 * Receives the rendered data of a temporary bill and passes it, with the fragment's context, to
 * the fragment's print service, then refreshes the current server event.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

// fragment action print temp
internal class PrintTempDataSender(private val fragment: PageRestaurantFragment) : (String) -> Unit {
    override fun invoke(data: String) {
        // Without a context nothing is printed and the event is not updated.
        fragment.context?.let {
            // The current server event is updated only after the print is started.
            fragment.printServ.startActionPrintTemp(it, data)
            fragment.updateCurrentServerEvent()
        }

    }
}

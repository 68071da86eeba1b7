/*
 * RxJava map step for a list of print items. It publishes the distinct room names through a shared
 * Ref, which code outside the chain can read, and gives every item a printer. The Ref is
 * overwritten on each call, so it holds only the rooms of the last list mapped.
 */
package vn.lordarel.cashiers.ui.main

import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.data.model.WaitForConfirmation

/**
 * Mapper that records the distinct room names into the shared ref as a side effect, then fills in
 * a default printer.
 */
class WaitForConfirmationRoomNameMapper(private val listRoomName: Ref.ObjectRef<List<String>>) :
    Function<List<WaitForConfirmation>, List<WaitForConfirmation>>
{
    /**
     * Empty input sets the Ref to an empty list and returns an empty list.
     */
    override fun apply(it: List<WaitForConfirmation>): List<WaitForConfirmation>
    {
        // The grouping keeps first-seen order, so ["A","B","A"] gives ["A","B"].
        listRoomName.element =
            it.asSequence().groupBy(WaitForConfirmation::roomName, WaitForConfirmation::roomName).map { it.key }
                .toList()
        // Items without a printer are sent to "KitchenA"
        return it.map { confirm ->
            confirm.printer =
                if (confirm.printer.isNullOrEmpty()) "KitchenA" else confirm.printer
            // The same objects are returned, changed in place, not copied.
            confirm
        }
    }
}

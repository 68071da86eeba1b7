/*
 * Rx consumer that ignores the emitted item and hands checkListBeforeAction a lambda calling
 * deleteMenuConfirmedAll on the fragment.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import io.reactivex.functions.Consumer

class DeleteAllConsumer<T>(private val fragment: PageSelfFragment) : Consumer<Any?> {
    override fun accept(o: Any?) {
        fragment.checkListBeforeAction { fragment.deleteMenuConfirmedAll() }
    }
}

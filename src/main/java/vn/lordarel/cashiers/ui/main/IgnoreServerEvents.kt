/*
 * Accepts a server event and does nothing, for subscribers that need an onNext.
 */
package vn.lordarel.cashiers.ui.main

import vn.lordarel.cashiers.data.model.ServerEvents

object IgnoreServerEvents : (ServerEvents) -> Unit {
    override fun invoke(serverEvent: ServerEvents) {}
}

/*
 * A no-op, passed by PingSessionNextAction as handlerTypeScreen's third handler.
 */
package vn.lordarel.cashiers.ui.main

val PingSessionEmptyAction: () -> Unit = {

}

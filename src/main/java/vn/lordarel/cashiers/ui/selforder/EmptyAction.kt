/*
 * Stateless singleton; invoking it changes no UI and no state.
 */
package vn.lordarel.cashiers.ui.selforder

/**
 * The branch of handlerDisplayUI for a screen that is neither the order page nor today's menu: it
 * does nothing.
 */
object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}

/*
 * Stateless no-op callback: invoke returns Unit without touching any state.
 */
package vn.lordarel.cashiers.ui.pricebookV2

object UpdateCurrentStateAction: () -> Unit {
    override fun invoke() {

    }
}

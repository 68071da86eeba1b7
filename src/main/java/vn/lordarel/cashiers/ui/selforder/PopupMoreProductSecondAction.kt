/*
 * Callback object whose invoke does nothing and returns Unit.
 */
package vn.lordarel.cashiers.ui.selforder

object PopupMoreProductSecondAction: () -> Unit {
    override fun invoke() {

    }
}

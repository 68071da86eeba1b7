/*
 * Empty () -> Unit singleton that returns without side effects when invoked.
 */
package vn.lordarel.cashiers.ui.selforder

object PopupMoreProductFirstAction: () -> Unit {
    override fun invoke() {

    }
}

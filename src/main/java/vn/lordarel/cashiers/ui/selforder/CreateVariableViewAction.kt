/*
 * No-op function object: invoke takes nothing and does nothing.
 */
package vn.lordarel.cashiers.ui.selforder

object CreateVariableViewAction: () -> Unit {
    override fun invoke() {

    }
}

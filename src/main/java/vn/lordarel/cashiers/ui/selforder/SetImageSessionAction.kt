/*
 * Singleton no-op callable: invoke has an empty body.
 */
package vn.lordarel.cashiers.ui.selforder

object SetImageSessionAction: () -> Unit {
    override fun invoke() {

    }
}

/*
 * A lambda that does nothing, for when no action is wanted.
 */
package vn.lordarel.cashiers.ui.extra.adapter.delegates

internal object ExtraNoOpAction: () -> Unit {
    override fun invoke() {

    }
}

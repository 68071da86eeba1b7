/*
 * A Double callback that ignores its argument and does nothing.
 */
package vn.lordarel.cashiers.ui.main.fragment.setting

object TempPrintNoOpAction : (Double) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Double) { /* no-op */ }
}

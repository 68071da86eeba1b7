/*
 * Takes a Double value, ignores it, and does nothing.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

object LargeUnitFirstCallback : (Double) -> Unit {
    override fun invoke(value: Double) {

    }
}

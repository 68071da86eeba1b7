/*
 * No-op zero-argument function object; calling invoke returns immediately.
 */
package vn.lordarel.cashiers.ui.restaurantV2

object InitPayFragmentAction: () -> Unit {
    override fun invoke() {

    }
}

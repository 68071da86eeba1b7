/*
 * A shared no-argument callback whose invoke does nothing.
 */
package vn.lordarel.cashiers.ui.partnerV2.detail

internal object OnDestroyAction : () -> Unit {
    override fun invoke() {
        //do nothing
    }

}

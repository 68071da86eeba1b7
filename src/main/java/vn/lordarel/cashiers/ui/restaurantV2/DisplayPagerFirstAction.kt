/*
 * A stateless no-op action, shared through INSTANCE, for places that need a zero-argument
 * callback.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda

internal class DisplayPagerFirstAction : Lambda<Unit>(0), Function0<Unit> {

    companion object {
        @JvmField
        val INSTANCE = DisplayPagerFirstAction()
    }

    override fun invoke() {
        // no action
    }
}

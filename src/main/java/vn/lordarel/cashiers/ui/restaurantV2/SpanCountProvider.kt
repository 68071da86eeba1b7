/*
 * A stateless supplier, shared through INSTANCE, whose invoke always returns the constant 2.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda

internal class SpanCountProvider : Lambda<Int>(0), Function0<Int> {

    companion object {
        @JvmField
        val INSTANCE = SpanCountProvider()
    }

    override fun invoke() = 2
}

/*
 * Turns each typed price text into a Double and stores it in the caller's shared Ref.DoubleRef,
 * overwriting the previous value.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble

internal class PriceInputListener(private val priceDouble: Ref.DoubleRef): (String) -> Unit {
    override fun invoke(value: String) {
        val _input = try {
            if (value.isEmpty()) 0.0 else value.convertTextDecimalToDouble()
        } catch (e: NumberFormatException) {
            // Text that fails to parse sets the price to 0.0 instead of throwing.
            0.0
        }
        priceDouble.element = _input
    }
}

/*
 * Turns each typed quantity text into a Double and writes it to the caller's shared Ref.DoubleRef,
 * replacing the earlier value.
 */
package vn.lordarel.cashiers.ui.edit.menu.detail

import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble

internal class QuantityInputListener(private val quantityDouble: Ref.DoubleRef): (String) -> Unit {
    override fun invoke(value: String) {
        val _input = try {
            // Empty text skips parsing and counts as 0.0, so clearing the field resets the
            // quantity.
            if (value.isEmpty()) 0.0 else value.convertTextDecimalToDouble()
        } catch (e: NumberFormatException) {
            0.0
        }
        quantityDouble.element = _input
    }
}

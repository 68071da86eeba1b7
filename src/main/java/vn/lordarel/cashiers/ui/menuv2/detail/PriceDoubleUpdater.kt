/*
 * Writes each text change into a shared Ref.DoubleRef, so any code holding the same ref reads the
 * latest parsed price.
 */
package vn.lordarel.cashiers.ui.menuv2.detail

import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.util.extension.convertTextDecimalToDouble

/**
 * Stores the entered price; empty or unparsable text counts as zero.
 */
internal class PriceDoubleUpdater(private val price: Ref.DoubleRef) : (String) -> Unit {
    override fun invoke(text: String) {
        price.element = try {
            if (text.isNotEmpty()) {
                convertTextDecimalToDouble(text)
            }
            else {
                0.0
            }
        }
        catch (e: NumberFormatException) {
            // Only NumberFormatException is mapped to zero here; any other exception from the
            // conversion propagates.
            0.0
        }
    }
}

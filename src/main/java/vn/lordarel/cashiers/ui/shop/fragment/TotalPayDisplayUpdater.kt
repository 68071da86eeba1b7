/*
 * Formats each received total with numberFormat and writes it into a shared Ref, so whoever holds
 * that Ref reads the latest text.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import kotlin.jvm.internal.Ref

import vn.lordarel.cashiers.util.extension.numberFormat

/** `{ totalRoundNumber -> totalDisplay = totalRoundNumber.numberFormat() }` captured by reference. */
internal class TotalPayDisplayUpdater(private val totalDisplay: Ref.ObjectRef<String>) :
    Function1<Double, Unit> {
    override fun invoke(totalRoundNumber: Double) {
        // Overwrites earlier text, so the last call wins.
        totalDisplay.element = totalRoundNumber.numberFormat()
    }
}

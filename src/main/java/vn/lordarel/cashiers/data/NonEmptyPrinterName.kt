/*
 * Rx predicate that passes only printer names with at least one character.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Predicate

object NonEmptyPrinterName : Predicate<String?> {
    override fun test(t: String): Boolean {
        return t.isNotEmpty()
    }

}

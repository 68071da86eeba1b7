/*
 * Defines a no-argument predicate that always returns false when invoked.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

val useCalculatorNo : () -> Boolean = {
    false
};

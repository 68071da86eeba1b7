/*
 * Defines a no-argument predicate that always returns true, the opposite of useCalculatorNo.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

val useCalculatorYes : () -> Boolean = {
    true
};

package vn.lordarel.cashiers.ui.pay.fragment.payment

/**
 * Always returns true.
 */
val useCalculator1 : () -> Boolean = {
    true
};

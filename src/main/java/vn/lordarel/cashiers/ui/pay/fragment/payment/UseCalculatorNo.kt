package vn.lordarel.cashiers.ui.pay.fragment.payment

/**
 * Always returns false.
 */
val useCalculator2 : () -> Boolean = {
    false
};

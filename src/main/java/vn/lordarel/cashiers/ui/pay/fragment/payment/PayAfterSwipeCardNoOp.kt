/*
 * Defines a no-argument action whose empty block returns Unit without effects.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

val payAfterSwipeCardNoOp :  () -> Unit= {

};

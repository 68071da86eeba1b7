/*
 * Callback that ignores the PayResult it gets; invoking it has no effect.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.PayResult

private object BitmapPayResultCallback : (PayResult) -> Unit {
    override fun invoke(p1: PayResult) {}
}

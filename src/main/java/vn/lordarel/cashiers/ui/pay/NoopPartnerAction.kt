/*
 * Partner callback singleton that ignores its index and Partner arguments.
 */
package vn.lordarel.cashiers.ui.pay

import vn.lordarel.cashiers.data.model.Partner

internal object NoopPartnerAction : (Int, Partner) -> Unit {
    override fun invoke(p1: Int, p2: Partner) {

    }
}

/*
 * Shows fresh search results by emptying the adapter, then filling it with a mutable copy of the
 * new partners.
 */
package vn.lordarel.cashiers.ui.pay

import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.partner.adapter.PartnerAdapter

internal class PartnerOfflineResultAction(private val adapter: PartnerAdapter) : (List<Partner>) -> Unit {
    override fun invoke(it: List<Partner>) {
        adapter.clearAll()
        adapter.setList(it.toMutableList())
    }
}

/*
 * Replaces the adapter's partner list with a mutable copy of the delivered partners.
 */
package vn.lordarel.cashiers.ui.pay

import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.partner.adapter.PartnerAdapter

internal class PartnerListAction(private val adapter: PartnerAdapter) : (List<Partner>) -> Unit {
    override fun invoke(it: List<Partner>) {
        adapter.setList(it.toMutableList())
    }
}

/*
 * Appends a newly loaded page of partners to the adapter through loadMoreItem.
 */
package vn.lordarel.cashiers.ui.pay

import vn.lordarel.cashiers.data.model.Partner
import vn.lordarel.cashiers.ui.partner.adapter.PartnerAdapter

internal class PartnerLoadMoreAction(private val adapter: PartnerAdapter) : (List<Partner>) -> Unit {
    override fun invoke(it: List<Partner>) {
        adapter.loadMoreItem(it)
    }
}

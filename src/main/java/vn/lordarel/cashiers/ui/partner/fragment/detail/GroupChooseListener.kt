/*
 * Applies the groups picked in the multi-choice dialog: the indexes become groupChooseds, btnGroup
 * shows the dialog's text, and the online partner gets matching members and group ids.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.widget.Button
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.PartnerGroupMember

class GroupChooseListener(private val clickListener: GroupChooseClickListener) : ((IntArray, String) -> Unit) {
    override fun invoke(listSelected: IntArray, text: String) {
        with(clickListener.fragment) {
            presenter.groupChooseds = listSelected.toMutableList()
            view!!.findViewById<Button>(R.id.btnGroup).text = text
            if (presenter.groupChooseds.isNotEmpty()) {
                // Each index selects partnerGroups[item], so it must match that list's order; for
                // example, [0, 2] yields members for the first and third groups.
                presenter.partnerOnline?.partnerGroupMembers = presenter.groupChooseds.map { item ->
                    PartnerGroupMember(presenter.partnerGroups[item].id)
                }
                presenter.partnerOnline?.selectedPartnerGroups = presenter.partnerOnline?.partnerGroupMembers?.map {
                    it.groupId!!
                }
            } else {
                // An empty selection sets both lists to null, not to empty lists.
                presenter.partnerOnline?.partnerGroupMembers = null
                presenter.partnerOnline?.selectedPartnerGroups = null
            }
        }
    }
}

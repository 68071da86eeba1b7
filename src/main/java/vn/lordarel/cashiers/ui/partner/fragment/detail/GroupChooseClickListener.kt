/*
 * Opens a multi-choice list of the presenter's partner groups, with groupChooseds preselected, and
 * hands the result to a GroupChooseListener.
 */
package vn.lordarel.cashiers.ui.partner.fragment.detail

import android.view.View
import vn.lordarel.cashiers.R

class GroupChooseClickListener(val fragment: PartnerDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.baseActivity.showDialogMultiChoice(
            title = fragment.getString(R.string.chon_nhom),
            items = fragment.presenter.partnerGroups.map {
                // Unnamed groups appear as empty items, so the list keeps one entry per group and
                // stays index-aligned with partnerGroups.
                it.name ?: ""
            },
            listSelected = fragment.presenter.groupChooseds,
            isGrid = false,
            fragment.getString(R.string.ap_dung),
            callback = GroupChooseListener(this)
        )
    }
}

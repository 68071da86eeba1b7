/*
 * Opens the host's group chooser with the presenter's groups and current selection, then stores
 * the returned selection in the presenter and shows the returned text in etGroup.
 */
package vn.lordarel.cashiers.ui.partnerV2.detail

import android.text.Html
import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

internal class GroupChooseClickListener(private val fragment: PartnerDetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.parent.showChooseGroupName(fragment.presenter.partnerGroups, fragment.presenter.groupChooseds) { groupChooseds, strGroups ->
            fragment.presenter.groupChooseds.clear()
            fragment.presenter.groupChooseds.addAll(groupChooseds)

            val etGroup = fragment.view!!.findViewById<TextView>(R.id.etGroup)

            // The text is parsed as HTML, so tags in it render as formatting.
            etGroup.text = Html.fromHtml(strGroups)
        }
    }

}

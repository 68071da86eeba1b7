/*
 * Builds one TableOverAllPage per RoomGroup for a fragment pager. The page count and tab titles
 * come straight from the same list.
 */
package vn.lordarel.cashiers.ui.edit.table.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import vn.lordarel.cashiers.data.model.RoomGroup
import vn.lordarel.cashiers.ui.basic.fragment.pager.BaseFragmentPagerAdapter
import vn.lordarel.cashiers.ui.edit.table.page.TableOverAllPage

class TableOverallPageAdapter(fragmentManager: FragmentManager,
                              private val list: List<RoomGroup>) :
    BaseFragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment =
        TableOverAllPage.newInstance(list[position])

    override fun getCount() = list.size

    /**
     * The tab title is the group name in upper case, using the device's default locale.
     */
    override fun getPageTitle(position: Int) =
        list[position].name.toUpperCase()
}

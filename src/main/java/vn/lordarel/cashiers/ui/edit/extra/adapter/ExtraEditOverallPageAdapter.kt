/*
 * Pager adapter with one ExtraEditOverAllPage per group name in list. The page count is the list
 * size, and each tab title is that name in upper case.
 */
package vn.lordarel.cashiers.ui.edit.extra.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import vn.lordarel.cashiers.ui.basic.fragment.pager.BaseFragmentPagerAdapter
import vn.lordarel.cashiers.ui.edit.extra.page.ExtraEditOverAllPage

class ExtraEditOverallPageAdapter(fragmentManager: FragmentManager, private val list: List<String>):
        BaseFragmentPagerAdapter(fragmentManager){

    override fun getItem(position: Int): Fragment {
        // Builds a new page for the name at position; position indexes list directly, so it must
        // stay below getCount().
        return ExtraEditOverAllPage.newInstance(list[position])
    }

    override fun getCount(): Int = list.size

    override fun getPageTitle(position: Int): CharSequence {
        return list[position].toUpperCase()
    }
}

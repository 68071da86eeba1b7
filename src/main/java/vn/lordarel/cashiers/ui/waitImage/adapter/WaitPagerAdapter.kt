/*
 * Supplies one WaitPage per image link string, building each page on demand from the list entry at
 * that position.
 */
package vn.lordarel.cashiers.ui.waitImage.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import vn.lordarel.cashiers.ui.basic.fragment.pager.BaseFragmentPagerAdapter
import vn.lordarel.cashiers.ui.waitImage.page.WaitPage

class WaitPagerAdapter(private val fragmentManager: FragmentManager, private val list: List<String>) : BaseFragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        val s = list[position]
        return WaitPage.newInstance(s)
    }

    override fun getCount(): Int = list.size

    /**
     * Titles are zero-based indexes, so the first page is titled "0".
     */
    override fun getPageTitle(position: Int): CharSequence = position.toString()
}

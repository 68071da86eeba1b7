/*
 * Pager adapter with one page per category: the count is the list size, each page is a
 * MenuOverallPage built from its Categorie, and each tab title is that category's name.
 */
package vn.lordarel.cashiers.ui.menuv2.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.basic.fragment.pager.BaseFragmentPagerAdapter
import vn.lordarel.cashiers.ui.menuv2.page.MenuOverallPage

class MenuOverallPageAdapter(fragmentManager: FragmentManager, private val list: List<Categorie>) : BaseFragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return list[position].let { MenuOverallPage.newInstance(it) }
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return list[position].name
    }
}

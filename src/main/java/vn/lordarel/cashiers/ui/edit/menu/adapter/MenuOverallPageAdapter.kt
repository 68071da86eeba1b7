/*
 * Feeds a fragment pager with one MenuOverAllPage per category, in list order, and titles each tab
 * with that category's name in upper case.
 */
package vn.lordarel.cashiers.ui.edit.menu.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.basic.fragment.pager.BaseFragmentPagerAdapter
import vn.lordarel.cashiers.ui.edit.menu.page.MenuOverAllPage

class MenuOverallPageAdapter(fragmentManager: FragmentManager, private val list: List<Categorie>) :
    BaseFragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        // The pager asks only for positions below getCount(), so this index stays within the list.
        val categorie = list[position]
        return MenuOverAllPage.newInstance(categorie)
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // toUpperCase() without arguments uses the device's default locale.
        return list[position].name.toUpperCase()
    }
}

/*
 * Feeds a fragment pager with one InventoryEditCpage per Categorie in the list, so page count,
 * page fragments and tab titles all come from the same list and index.
 */
package vn.lordarel.cashiers.ui.edit.inventoryEdit.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.basic.fragment.pager.BaseFragmentPagerAdapter
import vn.lordarel.cashiers.ui.edit.inventoryEdit.page.InventoryEditCpage

class InventoryEditCPageAdapter(fragmentManager: FragmentManager, private val list: List<Categorie>) : BaseFragmentPagerAdapter(fragmentManager) {


    override fun getItem(position: Int): Fragment {
        list[position].run {
            return InventoryEditCpage.newInstance(this)
        }
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles are upper-cased with the default locale; a position outside the list throws
        // IndexOutOfBoundsException, as in getItem.
        return list[position].name.toUpperCase()
    }
}

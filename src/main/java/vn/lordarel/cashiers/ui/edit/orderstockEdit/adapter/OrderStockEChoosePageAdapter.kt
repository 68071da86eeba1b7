/*
 * Supplies a pager with one page fragment per category in the given list, titled with the category
 * name in upper case.
 */
package vn.lordarel.cashiers.ui.edit.orderstockEdit.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.basic.fragment.pager.BaseFragmentPagerAdapter
import vn.lordarel.cashiers.ui.edit.orderstockEdit.page.OrderStockEditChoosePage

class OrderStockEChoosePageAdapter(fragmentManager: FragmentManager, private val list :List<Categorie>) : BaseFragmentPagerAdapter(fragmentManager) {

    /**
     * Asks OrderStockEditChoosePage for a page for the category at position. The position must be
     * within 0 until list.size, or list indexing throws.
     */
    override fun getItem(position: Int): Fragment {
        return OrderStockEditChoosePage.newInstance(list[position])
    }

    override fun getCount(): Int = list.size


    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].name.toUpperCase()
    }
}

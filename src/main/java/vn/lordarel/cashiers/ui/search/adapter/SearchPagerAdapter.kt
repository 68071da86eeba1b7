/*
 * Supplies one SearchPageFragment per category, each built from that category's id and keyword
 * plus the shared jsonContent. Assigning list swaps its contents and notifies the pager. Because
 * getItemPosition reports POSITION_NONE, the pager then rebuilds every page from getItem.
 */
package vn.lordarel.cashiers.ui.search.adapter

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.SearchObject
import vn.lordarel.cashiers.ui.basic.fragment.pager.BaseFragmentPagerAdapter
import vn.lordarel.cashiers.ui.search.fragment.SearchPageFragment
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class SearchPagerAdapter (private val fragmentManager: FragmentManager, private val jsonContent: JsonContent) : BaseFragmentPagerAdapter(fragmentManager) {

    var list: MutableList<Categorie> = mutableListOf()
        set(value) {
            // The assigned elements are copied into the existing list, so later changes to the
            // caller's list leave the pages unchanged until the next assignment.
            field.clear()
            field.addAll(value); notifyDataSetChanged()
        }

    /**
     * The pager calls this only for positions below getCount. Each call builds a new fragment.
     */
    override fun getItem(position: Int): BaseFragment {
        val obj = SearchObject(list[position].id, list[position].keyword, jsonContent)
        return SearchPageFragment.newInstance(obj)
    }

    /** A new list of pages (a search's page in place of the categories) makes the pages anew. */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    override fun getCount(): Int {
        return list.size
    }

    /**
     * Kotlin's uppercase() is locale-independent, so tab titles do not vary with the device
     * language.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].name.uppercase()
    }
}

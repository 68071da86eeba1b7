/*
 * Feeds one SearchSelfPageFragment per category to a fragment pager. Each page gets the category's
 * id and keyword plus the jsonContent given to the adapter, and its tab title is the category name
 * in upper case.
 */
package vn.lordarel.cashiers.ui.searchself.adapter

import androidx.fragment.app.FragmentManager

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.SearchObject
import vn.lordarel.cashiers.ui.basic.fragment.pager.BaseFragmentPagerAdapter
import vn.lordarel.cashiers.ui.searchself.fragment.SearchSelfPageFragment
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class SearchSelfPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val jsonContent: JsonContent
) : BaseFragmentPagerAdapter(fragmentManager){

    private val list: MutableList<Categorie> = mutableListOf()
    fun getList(): MutableList<Categorie> = list

    /**
     * The list is cleared and refilled rather than replaced, so later changes to value do not
     * reach the pager.
     */
    fun setList(value: MutableList<Categorie>) {
        list.clear()
        list.addAll(value)
        notifyDataSetChanged()
    }

    /**
     * Builds a fresh fragment on each call, passing the same jsonContent instance to every page.
     */
    override fun getItem(position: Int): BaseFragment =
            SearchSelfPageFragment.newInstance(SearchObject(list[position].id,list[position].keyword,jsonContent))

    override fun getCount(): Int = list.size

    override fun getPageTitle(position: Int): CharSequence {
        // Kotlin's uppercase() does not depend on the device locale.
        return list[position].name.uppercase()
    }
}

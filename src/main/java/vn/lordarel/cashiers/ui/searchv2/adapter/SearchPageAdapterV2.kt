/*
 * Feeds the search ViewPager one page per category. getItem builds a new SearchPageFragmentV2 from
 * that category's id and keyword with an empty JsonContent. setList swaps the whole list and
 * notifies the pager. Because getItemPosition always answers POSITION_NONE, every existing page is
 * then dropped and made again.
 */
package vn.lordarel.cashiers.ui.searchv2.adapter

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import java.util.Locale
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.SearchObject
import vn.lordarel.cashiers.ui.basic.fragment.pager.BaseFragmentPagerAdapter
import vn.lordarel.cashiers.ui.searchv2.fragment.SearchPageFragmentV2
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

/**
 * One SearchPageFragmentV2 per category; a keyword category makes a search page.
 */
class SearchPageAdapterV2(fragmentManager: FragmentManager) : BaseFragmentPagerAdapter(fragmentManager) {

    /**
     * The only store of pages. getList hands out this same list, so changes should go through
     * setList for the pager to hear of them.
     */
    private val categories: MutableList<Categorie> = mutableListOf()

    override fun getItem(position: Int): BaseFragment {
        val searchObject = SearchObject(categories[position].id, categories[position].keyword, JsonContent())
        return SearchPageFragmentV2.newInstance(searchObject)
    }

    /** A new list of pages (a search's page in place of the categories) makes the pages anew. */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    override fun getCount(): Int = categories.size

    /**
     * Locale.ROOT keeps the upper-casing the same whatever the device language.
     */
    override fun getPageTitle(position: Int): CharSequence = categories[position].name.uppercase(Locale.ROOT)

    fun getList(): List<Categorie> = categories

    /**
     * Replaces the categories in place and rebuilds the pages.
     */
    fun setList(value: List<Categorie>) {
        categories.clear()
        categories.addAll(value)
        notifyDataSetChanged()
    }
}

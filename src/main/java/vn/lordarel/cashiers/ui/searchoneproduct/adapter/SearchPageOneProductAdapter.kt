/*
 * Supplies ViewPager pages from a list of categories, one SearchPageFragmentOneProduct per entry.
 * setList replaces the list and notifies the pager. Because getItemPosition always reports
 * POSITION_NONE, every page fragment is rebuilt from the new list.
 */
package vn.lordarel.cashiers.ui.searchoneproduct.adapter

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import java.util.Locale

import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.SearchObject
import vn.lordarel.cashiers.ui.basic.fragment.pager.BaseFragmentPagerAdapter
import vn.lordarel.cashiers.ui.searchoneproduct.fragment.SearchPageFragmentOneProduct
import vn.lordarel.cashierspos365.ui.basic.fragment.BaseFragment

class SearchPageOneProductAdapter : BaseFragmentPagerAdapter {

    /**
     * Backing list for every method here; a position at or past its size makes getItem and
     * getPageTitle throw.
     */
    private val categories: MutableList<Categorie> = mutableListOf()

    constructor(fragmentManager: FragmentManager) : super(fragmentManager)

    override fun getItem(position: Int): BaseFragment {

        // Only the category's id and keyword go into the page, along with a fresh empty
        // JsonContent; each call creates a new fragment.
        val searchObject = SearchObject(
                categories[position].id,
                categories[position].keyword,
                JsonContent()
        )

        return SearchPageFragmentOneProduct.newInstance(searchObject)

    }

    /** A new list of pages (a search's page in place of the categories) makes the pages anew. */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    override fun getCount(): Int {
        return categories.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Locale.ROOT keeps the uppercased tab title the same whatever the device language is.
        return categories[position].name.uppercase(Locale.ROOT)
    }

    fun getList(): List<Categorie> {
        // Returns the live backing list typed as read-only, so a later setList changes what the
        // caller sees.
        return categories
    }

    fun setList(value: List<Categorie>) {
        categories.clear()
        categories.addAll(value)
        // Clearing before adding makes this a full replace; an empty value leaves the pager with
        // zero pages.
        notifyDataSetChanged()
    }

}

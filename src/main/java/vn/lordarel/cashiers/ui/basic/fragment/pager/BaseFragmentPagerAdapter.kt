/*
 * Keeps a map from position to fragment in step with the pages that FragmentStatePagerAdapter
 * creates and destroys, so getRegisteredFragment returns only live pages. Only the current page
 * reaches the resumed state.
 */
package vn.lordarel.cashiers.ui.basic.fragment.pager

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pager adapter that remembers the page fragments it has made, so a screen can reach the page at a
 * position while it exists.
 */
abstract class BaseFragmentPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val registeredFragments = SparseArray<Fragment>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super may hand back a fragment restored from saved state rather than a new one;
        // recording what it returns keeps the map pointing at the page actually shown.
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removed before super runs, so the map never holds a fragment that is being torn down.
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    /** The page fragment at position, or null when it is not made (or was dropped). */
    fun getRegisteredFragment(position: Int): Fragment? = registeredFragments.get(position)
}

/*
 * Sets up and shows the category bar and search pager of ServedV2Activity. When the first set-up
 * runs, it wires the all-categories entry and the horizontal category list to their listeners,
 * creates a SearchPagerAdapter for the current page's content, and attaches it to the pager along
 * with a page-change listener. Every call then sets the bar's visibility from the number of
 * categories.
 */
package vn.lordarel.cashiers.ui.servedV2

import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.GroupObject
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter

class ServedV2ShowCategoriesAction(
    val activity: ServedV2Activity,
    private val categories: MutableList<GroupObject>
)
    : Function0<Unit> {

    override fun invoke() {

        // The adapter field doubles as a set-up-done flag, so later calls skip the wiring and
        // never add a second page-change listener; with no current page the field stays null, and
        // set-up is tried again on the next call.
        if (activity.mSearchPageAdapter == null) {

            activity.currentPage?.let { currentPage ->

                val currentJsonContent = currentPage.currentJsonContent
                //init categories
                activity.updateUICategorieAll(true)

                activity.findViewById<ConstraintLayout>(R.id.layoutCategoryAll)
                    .setOnClickListener(ServedV2CategoryAllClickListener(this))

                activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView)
                    .setAdapter(
                        activity.categoriesAdapter.setListener(
                            ServedV2CategorySelectedAction(this)
                        ) as RecyclerView.Adapter<*>
                    )

                activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView)
                    .initLinearLayoutManager(RecyclerView.HORIZONTAL, false)

                activity.mSearchPageAdapter =
                    SearchPagerAdapter(activity.supportFragmentManager, currentJsonContent)
                activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).apply {
                    // Keeps one page on each side of the current page alive.
                    offscreenPageLimit = 1
                }.setAdapter(activity.mSearchPageAdapter as PagerAdapter)

                activity.findViewById<LockableViewPager>(R.id.viewPagerSearch)
                    .addOnPageChangeListener(ServedV2CategoryPageChangeListener(this))
            }

        }

        // For example, one category hides both the list and the all entry, while two or more show
        // them.
        activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView).visibility =
            if (categories.size > 1) VISIBLE else GONE

        activity.findViewById<ConstraintLayout>(R.id.layoutCategoryAll)?.visibility =
            if (categories.size > 1) VISIBLE else GONE

    }
}

/*
 * Sets up or refreshes the category bar and search pager of a RestaurantV2Activity. The first call
 * (no search adapter yet) with a current page wires the category click listeners, fills the
 * category list and builds the pager from the page's JSON content. Later calls only move the
 * selection back to the first category. Every call then hides the category views when there is at
 * most one category.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.data.model.Categorie
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager
import vn.lordarel.cashiers.ui.search.adapter.SearchPagerAdapter

class ShowCategoriesAction(
    val activity: RestaurantV2Activity,
    private val categories: List<Categorie>
) : () -> Unit {
    override fun invoke() {

        // A null adapter marks first setup. If currentPage is null nothing is assigned, so the
        // next call tries again.
        if (activity.mSearchPageAdapter == null) {
            activity.currentPage?.let {
                val currentJsonContent = it.currentJsonContent
                activity.updateUICategorieAll(true)
                activity.findViewById<ConstraintLayout>(R.id.layoutCategoryAll).setOnClickListener(
                    CategoryAllClickListener(this@ShowCategoriesAction)
                )
                activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView).adapter =
                    activity.categoriesAdapter.setListener(CategorySelectedLambda(this@ShowCategoriesAction))
                activity.setRecyclerCategory(categories)

                activity.mSearchPageAdapter = SearchPagerAdapter(activity.supportFragmentManager, currentJsonContent)
                activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).offscreenPageLimit = 1
                activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).adapter = activity.mSearchPageAdapter
                activity.findViewById<LockableViewPager>(R.id.viewPagerSearch).addOnPageChangeListener(
                    CategoryPageChangeListener(this@ShowCategoriesAction)
                )

            }
        } else {
            // Example: position 2 with three categories triggers onItemClick(0). A single category
            // never does.
            if (activity.currentPosition != 0 && categories.size > 1) {
                activity.categoriesAdapter.onItemClick(0)
            }
        }

        // Zero or one category gives GONE, and two or more give VISIBLE.
        activity.findViewById<BaseRecycleView>(R.id.recycleCategoriesView).visibility =
            if (categories.size <= 1) View.GONE else View.VISIBLE


        // The all-categories layout shows only in vertical mode. The ?. skips it when the view is
        // absent.
        if (activity.preferencesHelper.categoriesVertical) {
            activity.findViewById<ConstraintLayout?>(R.id.layoutCategoryAll)?.visibility =
                if (categories.size <= 1) View.GONE else View.VISIBLE
        } else {
            activity.findViewById<ConstraintLayout?>(R.id.layoutCategoryAll)?.visibility =
                View.GONE
        }
    }
}

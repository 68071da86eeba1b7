// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_search.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

/**
 * Uncached: each access searches again, unlike the plugin's per-Activity cache.
 */
val Activity.toolbarView: Toolbar get() = findViewById(R.id.toolbarView)
val Activity.recycleCategoriesView: BaseRecycleView get() = findViewById(R.id.recycleCategoriesView)
val Activity.viewPagerProduct: LockableViewPager get() = findViewById(R.id.viewPagerProduct)
val Activity.btnApply: Button get() = findViewById(R.id.btnApply)

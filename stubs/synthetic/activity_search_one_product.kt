// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_search_one_product.
package kotlinx.android.synthetic.main.activity_search_one_product

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

/**
 * Calls findViewById on every access; the plugin caches Activity views after the first lookup.
 */
val Activity.toolbarView: Toolbar get() = findViewById(R.id.toolbarView)
val Activity.recycleCategoriesView: BaseRecycleView get() = findViewById(R.id.recycleCategoriesView)
val Activity.viewPagerProduct: LockableViewPager get() = findViewById(R.id.viewPagerProduct)
val Activity.btnApply: Button get() = findViewById(R.id.btnApply)
val Activity.layoutCategoryAll: ConstraintLayout get() = findViewById(R.id.layoutCategoryAll)
val Activity.tvNameGroupAll: TextView get() = findViewById(R.id.tvNameGroupAll)

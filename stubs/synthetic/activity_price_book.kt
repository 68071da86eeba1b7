// Stand-in for the kotlin-android-extensions synthetic accessors of layout activity_price_book.
package kotlinx.android.synthetic.main.activity_price_book

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

/**
 * Calls findViewById on each access; the plugin caches Activity views by id instead.
 */
val Activity.toolbarView: Toolbar get() = findViewById(R.id.toolbarView)
val Activity.viewPagerSearch: LockableViewPager get() = findViewById(R.id.viewPagerSearch)
val Activity.layoutCategoryAll: ConstraintLayout get() = findViewById(R.id.layoutCategoryAll)
val Activity.imgGroupAll: ImageView get() = findViewById(R.id.imgGroupAll)
val Activity.tvNameGroupAll: TextView get() = findViewById(R.id.tvNameGroupAll)

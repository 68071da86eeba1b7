// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_table_overall.
package kotlinx.android.synthetic.main.fragment_table_overall.view

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

/**
 * A missing id throws here; the real accessor returns null.
 */
val View.addNewView: FloatingActionButton get() = findViewById(R.id.addNewView)
val View.viewPagerTableOverAll: LockableViewPager get() = findViewById(R.id.viewPagerTableOverAll)

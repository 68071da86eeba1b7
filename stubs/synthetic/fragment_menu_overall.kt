// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_menu_overall.
package kotlinx.android.synthetic.main.fragment_menu_overall

import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

/**
 * requireView() throws without a view; the real accessor gives null and caches.
 */
val Fragment.btnAdd: FloatingActionButton get() = requireView().findViewById(R.id.btnAdd)
val Fragment.viewPagerMenuOverAll: LockableViewPager get() = requireView().findViewById(R.id.viewPagerMenuOverAll)
val Fragment.recyclerGroupView: BaseRecycleView get() = requireView().findViewById(R.id.recyclerGroupView)

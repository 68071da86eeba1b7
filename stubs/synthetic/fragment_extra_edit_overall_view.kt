// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_extra_edit_overall.
package kotlinx.android.synthetic.main.fragment_extra_edit_overall.view

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.viewpager.LockableViewPager

val View.addNewView: FloatingActionButton get() = findViewById(R.id.addNewView)
val View.viewPagerExtraEditOverAll: LockableViewPager get() = findViewById(R.id.viewPagerExtraEditOverAll)
val View.recyclerGroupView: BaseRecycleView get() = findViewById(R.id.recyclerGroupView)

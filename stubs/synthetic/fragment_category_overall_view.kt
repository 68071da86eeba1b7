// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_category_overall.
package kotlinx.android.synthetic.main.fragment_category_overall.view

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

val View.recycleList: BaseRecycleView get() = findViewById<BaseRecycleView>(R.id.recycleList)
val View.addNewView: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.addNewView)

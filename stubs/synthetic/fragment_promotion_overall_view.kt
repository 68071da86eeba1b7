// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_promotion_overall.
package kotlinx.android.synthetic.main.fragment_promotion_overall.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * Non-null type: a missing id throws here, where the real accessor yields null.
 */
val View.recycleList: BaseRecycleView get() = findViewById(R.id.recycleList)
val View.addNewView: FloatingActionButton get() = findViewById(R.id.addNewView)
val View.imageDataNotResult: ImageView get() = findViewById(R.id.imageDataNotResult)
val View.layout_count_item: LinearLayout get() = findViewById(R.id.layout_count_item)
val View.tvTotalItem: TextView get() = findViewById(R.id.tvTotalItem)

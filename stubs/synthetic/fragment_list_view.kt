// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_list.
package kotlinx.android.synthetic.main.fragment_list.view

import android.view.View
import android.widget.ImageView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout

val View.recycleList: BaseRecycleView get() = findViewById(R.id.recycleList)
val View.progressLoading: BaseCircleProgress get() = findViewById(R.id.progressLoading)
val View.imageDataNotResult: ImageView get() = findViewById(R.id.imageDataNotResult)
val View.swipeContainer: BaseSwipeRefreshLayout get() = findViewById(R.id.swipeContainer)
val View.addNewView: FloatingActionButton get() = findViewById(R.id.addNewView)

// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_return_product_overall.
package kotlinx.android.synthetic.main.fragment_return_product_overall

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout

/**
 * requireView() throws without a view; the real accessor returns null there and caches found
 * views.
 */
val Fragment.addNewView: FloatingActionButton get() = requireView().findViewById<FloatingActionButton>(R.id.addNewView)
val Fragment.imageDataNotResult: ImageView get() = requireView().findViewById<ImageView>(R.id.imageDataNotResult)
val Fragment.progressLoading: BaseCircleProgress get() = requireView().findViewById<BaseCircleProgress>(R.id.progressLoading)
val Fragment.recycleList: BaseRecycleView get() = requireView().findViewById<BaseRecycleView>(R.id.recycleList)
val Fragment.swipeContainer: BaseSwipeRefreshLayout get() = requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer)

// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_inventory_detail.
package kotlinx.android.synthetic.main.fragment_inventory_detail

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout

/**
 * requireView() throws IllegalStateException without a view, where the plugin returns null;
 * lookups here are also never cached.
 */
val Fragment.recycleList: BaseRecycleView get() = requireView().findViewById(R.id.recycleList)
val Fragment.progressLoading: BaseCircleProgress get() = requireView().findViewById(R.id.progressLoading)
val Fragment.imageDataNotResult: ImageView get() = requireView().findViewById(R.id.imageDataNotResult)
val Fragment.swipeContainer: BaseSwipeRefreshLayout get() = requireView().findViewById(R.id.swipeContainer)
val Fragment.updateButtonView: Button get() = requireView().findViewById(R.id.updateButtonView)
val Fragment.deleteButtonView: Button get() = requireView().findViewById(R.id.deleteButtonView)
val Fragment.layoutAction: LinearLayout get() = requireView().findViewById(R.id.layoutAction)

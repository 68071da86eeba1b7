// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_invoice_list.
package kotlinx.android.synthetic.main.fragment_invoice_list

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout

/**
 * requireView() throws when the fragment has no view; the plugin returns null and caches lookups.
 */
val Fragment.recycleList: BaseRecycleView get() = requireView().findViewById<BaseRecycleView>(R.id.recycleList)
val Fragment.swipeContainer: BaseSwipeRefreshLayout get() = requireView().findViewById<BaseSwipeRefreshLayout>(R.id.swipeContainer)
val Fragment.imageDataNotResult: ImageView get() = requireView().findViewById<ImageView>(R.id.imageDataNotResult)
val Fragment.progressLoading: BaseCircleProgress get() = requireView().findViewById<BaseCircleProgress>(R.id.progressLoading)
val Fragment.tvTotal: TextView get() = requireView().findViewById<TextView>(R.id.tvTotal)

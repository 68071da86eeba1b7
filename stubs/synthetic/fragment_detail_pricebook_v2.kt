// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_detail_pricebook_v2.
package kotlinx.android.synthetic.main.fragment_detail_pricebook_v2

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView
import vn.lordarel.cashiers.ui.custom.swipe.BaseSwipeRefreshLayout

/**
 * requireView() throws IllegalStateException when the fragment has no view; the plugin's accessor
 * returns null then, and caches lookups until onDestroyView.
 */
val Fragment.addNewView: FloatingActionButton get() = requireView().findViewById(R.id.addNewView)
val Fragment.imageDataNotResult: ImageView get() = requireView().findViewById(R.id.imageDataNotResult)
val Fragment.progressLoading: BaseCircleProgress get() = requireView().findViewById(R.id.progressLoading)
val Fragment.recycleListProductDetail: BaseRecycleView get() = requireView().findViewById(R.id.recycleListProductDetail)
val Fragment.swipeContainer: BaseSwipeRefreshLayout get() = requireView().findViewById(R.id.swipeContainer)
val Fragment.tvAddnewItem: TextView get() = requireView().findViewById(R.id.tvAddnewItem)
val Fragment.tvNamePriceList: TextView get() = requireView().findViewById(R.id.tvNamePriceList)
val Fragment.tvQuantityProductOfPriceList: TextView get() = requireView().findViewById(R.id.tvQuantityProductOfPriceList)

// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_menu_overall_page.
package kotlinx.android.synthetic.main.fragment_menu_overall_page

import android.widget.ImageView
import androidx.fragment.app.Fragment
import io.supercharge.shimmerlayout.ShimmerLayout
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * requireView() throws without a view, unlike the real accessor, which returns null and caches.
 */
val Fragment.recyclerView: BaseRecycleView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.imageStateEmpty: ImageView? get() = view?.findViewById(R.id.imageStateEmpty)
val Fragment.shimmerLayout: ShimmerLayout get() = requireView().findViewById(R.id.shimmerLayout)

// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_payoo_overall.
package kotlinx.android.synthetic.main.fragment_payoo_overall

import android.widget.TextView
import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * Throws without a view through requireView(); the real accessor gives null and caches.
 */
val Fragment.imageStateEmpty: TextView get() = requireView().findViewById<TextView>(R.id.imageStateEmpty)
val Fragment.progressLoading: BaseCircleProgress get() = requireView().findViewById<BaseCircleProgress>(R.id.progressLoading)
val Fragment.recyclerList: BaseRecycleView get() = requireView().findViewById<BaseRecycleView>(R.id.recyclerList)
val Fragment.tv_TotalOrder: TextView get() = requireView().findViewById<TextView>(R.id.tv_TotalOrder)

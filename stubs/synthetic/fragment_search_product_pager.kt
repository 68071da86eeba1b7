// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_search_product_pager.
package kotlinx.android.synthetic.main.fragment_search_product_pager

import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * Throws without a view; real returns null.
 */
val Fragment.recycleProductPage: BaseRecycleView get() = requireView().findViewById(R.id.recycleProductPage)

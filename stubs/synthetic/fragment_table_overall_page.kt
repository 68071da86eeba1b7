// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_table_overall_page.
package kotlinx.android.synthetic.main.fragment_table_overall_page

import android.widget.ImageView
import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * Throws without a view; the real accessor returns null.
 */
val Fragment.recyclerTableOverall: BaseRecycleView get() = requireView().findViewById(R.id.recyclerTableOverall)
val Fragment.imageStateEmpty: ImageView? get() = view?.findViewById(R.id.imageStateEmpty)

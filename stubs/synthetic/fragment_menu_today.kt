// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_menu_today.
package kotlinx.android.synthetic.main.fragment_menu_today

import android.widget.Button
import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * Throws without a view; real accessors return null and cache.
 */
val Fragment.deleteButtonView: Button get() = requireView().findViewById(R.id.deleteButtonView)
val Fragment.doneButtonView: Button get() = requireView().findViewById(R.id.doneButtonView)
val Fragment.recycleMenuToday: BaseRecycleView get() = requireView().findViewById(R.id.recycleMenuToday)

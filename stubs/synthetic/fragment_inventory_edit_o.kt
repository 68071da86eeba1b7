// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_inventory_edit_o.
package kotlinx.android.synthetic.main.fragment_inventory_edit_o

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * requireView() throws when the fragment has no view; the plugin returns null and caches lookups.
 */
val Fragment.recycleList: BaseRecycleView get() = requireView().findViewById(R.id.recycleList)
val Fragment.progressLoading: BaseCircleProgress get() = requireView().findViewById(R.id.progressLoading)
val Fragment.imageDataNotResult: ImageView get() = requireView().findViewById(R.id.imageDataNotResult)
val Fragment.doneButtonView: Button get() = requireView().findViewById(R.id.doneButtonView)
val Fragment.saveButtonView: Button get() = requireView().findViewById(R.id.saveButtonView)
val Fragment.etDescription: EditText get() = requireView().findViewById(R.id.etDescription)

// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_html_input.
package kotlinx.android.synthetic.main.fragment_html_input

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * requireView() throws IllegalStateException without a view, where the plugin returns null; nor
 * are lookups cached here.
 */
val Fragment.tvHtmlInput: EditText get() = requireView().findViewById<EditText>(R.id.tvHtmlInput)
val Fragment.recycleListFilter: BaseRecycleView get() = requireView().findViewById<BaseRecycleView>(R.id.recycleListFilter)
val Fragment.containerModelPrint: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.containerModelPrint)
val Fragment.tvModelPrint: TextView get() = requireView().findViewById<TextView>(R.id.tvModelPrint)
val Fragment.btnDefault: Button get() = requireView().findViewById<Button>(R.id.btnDefault)
val Fragment.btnLoadOnline: Button get() = requireView().findViewById<Button>(R.id.btnLoadOnline)
val Fragment.btnPreview: Button get() = requireView().findViewById<Button>(R.id.btnPreview)

// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_institute_pricelist_normal.
package kotlinx.android.synthetic.main.fragment_institute_pricelist_normal

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R

/**
 * Throws via requireView() when no view exists; the plugin returns null.
 */
val Fragment.tvPriceChoose: TextView get() = requireView().findViewById(R.id.tvPriceChoose)
val Fragment.tvCalculatorChoose: TextView get() = requireView().findViewById(R.id.tvCalculatorChoose)
val Fragment.tvInputValue: EditText get() = requireView().findViewById(R.id.tvInputValue)
val Fragment.btnApplyList: Button get() = requireView().findViewById(R.id.btnApplyList)
val Fragment.tvContinue: TextView get() = requireView().findViewById(R.id.tvContinue)

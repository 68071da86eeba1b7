// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_payoo_detail.
package kotlinx.android.synthetic.main.fragment_payoo_detail

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * requireView() throws IllegalStateException without a view; the real accessor returns null and
 * caches each view after the first lookup.
 */
val Fragment.btnReprint: FloatingActionButton get() = requireView().findViewById<FloatingActionButton>(R.id.btnReprint)
val Fragment.btn_CancelOrder: Button get() = requireView().findViewById<Button>(R.id.btn_CancelOrder)
val Fragment.btn_ChangePayMethod: Button get() = requireView().findViewById<Button>(R.id.btn_ChangePayMethod)
val Fragment.imageDataNotResult: ImageView get() = requireView().findViewById<ImageView>(R.id.imageDataNotResult)
val Fragment.recycleList: BaseRecycleView get() = requireView().findViewById<BaseRecycleView>(R.id.recycleList)
val Fragment.tvPurchaseDate: TextView get() = requireView().findViewById<TextView>(R.id.tvPurchaseDate)
val Fragment.tvTotalLarge: TextView get() = requireView().findViewById<TextView>(R.id.tvTotalLarge)
val Fragment.tv_CodeDetail: TextView get() = requireView().findViewById<TextView>(R.id.tv_CodeDetail)
val Fragment.tv_CreateTimeDetail: TextView get() = requireView().findViewById<TextView>(R.id.tv_CreateTimeDetail)
val Fragment.tv_PartnerDetail: TextView get() = requireView().findViewById<TextView>(R.id.tv_PartnerDetail)
val Fragment.tv_StatusDetail: TextView get() = requireView().findViewById<TextView>(R.id.tv_StatusDetail)

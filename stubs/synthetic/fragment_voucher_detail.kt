// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_voucher_detail.
package kotlinx.android.synthetic.main.fragment_voucher_detail

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R

/**
 * requireView() throws without a view; the real accessor returns null and caches lookups.
 */
val Fragment.btnPrint: Button get() = requireView().findViewById(R.id.btnPrint)
val Fragment.btnRemove: Button get() = requireView().findViewById(R.id.btnRemove)
val Fragment.tvCodeVoucherV2: TextView get() = requireView().findViewById(R.id.tvCodeVoucherV2)
val Fragment.tvCreateDate: TextView get() = requireView().findViewById(R.id.tvCreateDate)
val Fragment.tvCreator: TextView get() = requireView().findViewById(R.id.tvCreator)
val Fragment.tvExpiryDate: TextView get() = requireView().findViewById(R.id.tvExpiryDate)
val Fragment.tvPromotionType: TextView get() = requireView().findViewById(R.id.tvPromotionType)
val Fragment.tvValueVoucherV2: TextView get() = requireView().findViewById(R.id.tvValueVoucherV2)
val Fragment.tv_Quantity: TextView get() = requireView().findViewById(R.id.tv_Quantity)

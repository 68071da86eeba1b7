// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_order_stock_detail_view.
package kotlinx.android.synthetic.main.fragment_order_stock_detail_view

import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import vn.lordarel.cashiers.R
import vn.lordarel.cashiers.ui.custom.progress.BaseCircleProgress
import vn.lordarel.cashiers.ui.custom.recycle.BaseRecycleView

/**
 * Every accessor here calls requireView(), so reading one before onCreateView or after
 * onDestroyView throws IllegalStateException, whereas the real synthetic accessor gives null then;
 * the real one also caches each view after the first lookup, while this stub searches again on
 * every access.
 */
val Fragment.recycleList: BaseRecycleView get() = requireView().findViewById(R.id.recycleList)
val Fragment.progressLoading: BaseCircleProgress get() = requireView().findViewById(R.id.progressLoading)
val Fragment.imageDataNotResult: ImageView get() = requireView().findViewById(R.id.imageDataNotResult)
val Fragment.btn_Delete: Button get() = requireView().findViewById(R.id.btn_Delete)
val Fragment.btn_Edit: Button get() = requireView().findViewById(R.id.btn_Edit)
val Fragment.btnPrint: ImageButton get() = requireView().findViewById(R.id.btnPrint)
val Fragment.layoutPrint: LinearLayout get() = requireView().findViewById(R.id.layoutPrint)
val Fragment.btn_PrintImportVoucher: Button get() = requireView().findViewById(R.id.btn_PrintImportVoucher)
val Fragment.btn_PrintReceiptVoucher: Button get() = requireView().findViewById(R.id.btn_PrintReceiptVoucher)
val Fragment.tvTitle: TextView get() = requireView().findViewById(R.id.tvTitle)
val Fragment.tv_Code: TextView get() = requireView().findViewById(R.id.tv_Code)
val Fragment.tv_Status: TextView get() = requireView().findViewById(R.id.tv_Status)
val Fragment.tv_CreateDate: TextView get() = requireView().findViewById(R.id.tv_CreateDate)
val Fragment.tv_DocumentDate: TextView get() = requireView().findViewById(R.id.tv_DocumentDate)
val Fragment.tv_DeliveryDate: TextView get() = requireView().findViewById(R.id.tv_DeliveryDate)
val Fragment.tv_Description: TextView get() = requireView().findViewById(R.id.tv_Description)
val Fragment.tv_TotalProvisional: TextView get() = requireView().findViewById(R.id.tv_TotalProvisional)
val Fragment.tv_DiscountValue: TextView get() = requireView().findViewById(R.id.tv_DiscountValue)
val Fragment.tv_VATValue: TextView get() = requireView().findViewById(R.id.tv_VATValue)
val Fragment.tv_Total: TextView get() = requireView().findViewById(R.id.tv_Total)
val Fragment.tv_TotalPayment: TextView get() = requireView().findViewById(R.id.tv_TotalPayment)
val Fragment.tv_Account: TextView get() = requireView().findViewById(R.id.tv_Account)
val Fragment.tvProductList: TextView get() = requireView().findViewById(R.id.tvProductList)
val Fragment.tv_TotalQuantity: TextView get() = requireView().findViewById(R.id.tv_TotalQuantity)

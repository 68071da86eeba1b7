// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_history_back_product.
package kotlinx.android.synthetic.main.item_history_back_product.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.productImageView: ImageView get() = findViewById<ImageView>(R.id.productImageView)
val View.totalPaymentView: TextView get() = findViewById<TextView>(R.id.totalPaymentView)
val View.tvAmountTitle: TextView get() = findViewById<TextView>(R.id.tvAmountTitle)
val View.tvCancelPerson: TextView get() = findViewById<TextView>(R.id.tvCancelPerson)
val View.tvDateView: TextView get() = findViewById<TextView>(R.id.tvDateView)
val View.tvNameProductView: TextView get() = findViewById<TextView>(R.id.tvNameProductView)
val View.tvReasonReturnProductText: TextView get() = findViewById<TextView>(R.id.tvReasonReturnProductText)
val View.tvTableView: TextView get() = findViewById<TextView>(R.id.tvTableView)

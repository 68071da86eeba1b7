// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_order.
package kotlinx.android.synthetic.main.item_order.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.statusImageView: ImageView get() = findViewById<ImageView>(R.id.statusImageView)
val View.tvCodeView: TextView get() = findViewById<TextView>(R.id.tvCodeView)
val View.totalPaymentView: TextView get() = findViewById<TextView>(R.id.totalPaymentView)
val View.tvPartnerNameView: TextView get() = findViewById<TextView>(R.id.tvPartnerNameView)
val View.tvDateView: TextView get() = findViewById<TextView>(R.id.tvDateView)
val View.roomNameAndPosView: TextView get() = findViewById<TextView>(R.id.roomNameAndPosView)
val View.accountView: TextView get() = findViewById<TextView>(R.id.accountView)
val View.tvStatusView: TextView get() = findViewById<TextView>(R.id.tvStatusView)
val View.provisionalNumberView: TextView get() = findViewById<TextView>(R.id.provisionalNumberView)

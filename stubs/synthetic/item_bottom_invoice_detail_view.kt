// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_bottom_invoice_detail.
package kotlinx.android.synthetic.main.item_bottom_invoice_detail.view

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

/**
 * Non-null type: a missing id throws here; the real accessor returns null.
 */
val View.accountView: TextView get() = findViewById<TextView>(R.id.accountView)
val View.discountView: TextView get() = findViewById<TextView>(R.id.discountView)
val View.totalPaymentView: TextView get() = findViewById<TextView>(R.id.totalPaymentView)
val View.tvShippingCost: TextView get() = findViewById<TextView>(R.id.tvShippingCost)
val View.tvSubTotal: TextView get() = findViewById<TextView>(R.id.tvSubTotal)
val View.tvTotal: TextView get() = findViewById<TextView>(R.id.tvTotal)
val View.tvVat: TextView get() = findViewById<TextView>(R.id.tvVat)

// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_invoice_detail_v2.
package kotlinx.android.synthetic.main.item_invoice_detail_v2.view

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.tvName: TextView get() = findViewById<TextView>(R.id.tvName)
val View.tvPrice: TextView get() = findViewById<TextView>(R.id.tvPrice)
val View.tvQuantity: TextView get() = findViewById<TextView>(R.id.tvQuantity)
val View.tvTotal: TextView get() = findViewById<TextView>(R.id.tvTotal)
val View.tvDescription: TextView get() = findViewById<TextView>(R.id.tvDescription)

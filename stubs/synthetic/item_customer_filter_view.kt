// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_customer_filter.
package kotlinx.android.synthetic.main.item_customer_filter.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.imvCustomer: ImageView get() = findViewById<ImageView>(R.id.imvCustomer)
val View.tvCustomerCode: TextView get() = findViewById<TextView>(R.id.tvCustomerCode)
val View.tvCustomerName: TextView get() = findViewById<TextView>(R.id.tvCustomerName)

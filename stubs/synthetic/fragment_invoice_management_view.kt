// Stand-in for the kotlin-android-extensions synthetic accessors of layout fragment_invoice_management.
package kotlinx.android.synthetic.main.fragment_invoice_management.view

import android.view.View
import vn.lordarel.cashiers.R

val View.layout_list_orders: View get() = findViewById<View>(R.id.layout_list_orders)
val View.layout_cloud_orders: View get() = findViewById<View>(R.id.layout_cloud_orders)
val View.layout_qr_orders: View get() = findViewById<View>(R.id.layout_qr_orders)
val View.layout_payoo: View get() = findViewById<View>(R.id.layout_payoo)
val View.layout_return_history: View get() = findViewById<View>(R.id.layout_return_history)
val View.layout_orders_history: View get() = findViewById<View>(R.id.layout_orders_history)

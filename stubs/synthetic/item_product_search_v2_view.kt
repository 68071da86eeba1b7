// Stand-in for the kotlin-android-extensions synthetic accessors of layout item_product_search_v2.
package kotlinx.android.synthetic.main.item_product_search_v2.view

import android.view.View
import android.widget.TextView
import vn.lordarel.cashiers.R

val View.tvProductName: TextView get() = findViewById<TextView>(R.id.tvProductName)
val View.tvProductCode: TextView get() = findViewById<TextView>(R.id.tvProductCode)
